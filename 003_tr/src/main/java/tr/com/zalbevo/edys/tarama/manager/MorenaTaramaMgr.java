/*
 * Drives a real scan through the Morena library. doScan picks a device, applies the stored
 * Configuration (duplex, mode, resolution, feeder or flatbed, page frame) and starts an
 * asynchronous transfer with this object as the callback. Each page arrives in transferDone, which
 * converts it and passes it to the GuiListener. transferFailed reports errors or, with code 0, the
 * end of the batch. setConfig and setGuiListener must be called before doScan, since both fields
 * are used without null checks. listDevices returns names in the same toString form that doScan
 * compares against its argument.
 */
package tr.com.zalbevo.edys.tarama.manager;

import eu.gnome.morena.Device;
import eu.gnome.morena.Manager;
import eu.gnome.morena.Scanner;
import eu.gnome.morena.TransferDoneListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.apache.log4j.Logger;

import tr.com.zalbevo.edys.scanner.util.ScannerUtil;
import tr.com.zalbevo.edys.tarama.business.Configuration;
import tr.com.zalbevo.edys.tarama.business.GuiListener;
import tr.com.zalbevo.edys.tarama.exceptions.TaramaException;

public class MorenaTaramaMgr implements TaramaMgr, TransferDoneListener{
	
	private GuiListener guiListener;	
	private Configuration config;
	private Manager manager;
	private boolean fromApplet;
	private Logger logger = Logger.getLogger(MorenaTaramaMgr.class);
	
	@Override
	public void setGuiListener(GuiListener guiListener) {
		this.guiListener = guiListener;
	}

	@Override
	public void setConfig(Configuration cfg) {
		this.config = cfg;
		
	}
	
	@Override
	public void doScan(String device) throws Exception {
		try {
			eu.gnome.morena.Configuration.setLogLevel(Level.ALL);
		
			eu.gnome.morena.Configuration.addDeviceType("HP.*", true);
			eu.gnome.morena.Configuration.addDeviceType(".*CANON.*",true);
			eu.gnome.morena.Configuration.addDeviceType(".*",true);

			manager = Manager.getInstance();
			List<Device> list = manager.listDevices();
			Device dev = null;
			
			// With no devices a TaramaException is thrown, and the catch below rethrows it
			// unchanged, unlike other failures.
			if (list.isEmpty()){
				throw new TaramaException("Bilgisayara Bağlı Tarayıcı Bulunamadı");
			}
			// A single device is used whatever name was passed in.
			if (list.size() == 1){
				dev = list.get(0);
				logger.info("device size 1...");
				logger.info("dev name= " + dev );
				logger.info("dev class = " + dev.getClass().getName());
			}
			else { 
				logger.info("device size = " + list.size());
				for (Device tDev : list) {
					logger.info("dev name= " + tDev );
					logger.info("dev class = " + tDev.getClass().getName());
					logger.info("-------");					
				}
				// Outside an applet the device must be a Scanner whose toString equals the
				// requested name. If none matches, dev stays null and the scan fails below.
				if (!isFromApplet()) {
					Iterator<Device> iterator = list.iterator();
					while (iterator.hasNext()) {
						Device tDev = iterator.next();
						if (tDev instanceof Scanner
								&& tDev.toString().equals(device)) {
							dev = tDev;
							break;
						}
					}
				}
				else
					dev = manager.selectDevice(null);
			}
			if (dev == null){
				logger.warn("scanner dev NULL!!!");
				throw new Exception("Bilgisayara Bağlı Tarayıcı Bulunamadı");
			}
			else {
				Scanner scanner = (Scanner) dev;   
				scanner.setDuplexEnabled(config.isDuplex());
				
				
				scanner.setMode(getScannerMode(config.getMode()));
				scanner.setResolution(config.getResolution());
				
				int feederUnit = scanner.getFeederFunctionalUnit();
				int flatbedUnit = scanner.getFlatbedFunctionalUnit();
				logger.info("feeder unit = " + feederUnit);
				logger.info("flatbed unit = " + flatbedUnit);
				System.out.println("feeder unit = " + feederUnit);
				System.out.println("flatbed unit = " + flatbedUnit);
				
				// Both unit numbers are queried first so the log shows them, then the one matching
				// config.isFeeder() is selected.
				if (config.isFeeder())
					scanner.setFunctionalUnit(feederUnit);
				else scanner.setFunctionalUnit(flatbedUnit);
				
				System.out.println("selected functional unit = " + scanner.getFunctionalUnit());
				logger.info("selected functional unit = " + scanner.getFunctionalUnit());
				String pageSize = config.getPageSize();
				// The frame is resolution times paper size in inches, with width rounded and
				// height rounded up: at 300 dpi, A4 gives 2481 by 3507 pixels. A null size is
				// treated as A4, and any other unknown name leaves the frame unset.
				if (pageSize == null)
					scanner.setFrame(0, 0, (int)Math.round(config.getResolution()*8.27), (int)Math.ceil(config.getResolution() *11.69));
				else if (pageSize.equals("A4"))
					scanner.setFrame(0, 0, (int)Math.round(config.getResolution()*8.27), (int)Math.ceil(config.getResolution() *11.69));
				else if (pageSize.equals("A5"))
					scanner.setFrame(0, 0, (int)Math.round(config.getResolution()*5.8), (int)Math.ceil(config.getResolution() *8.3));
				else if (pageSize.equals("A3"))
					scanner.setFrame(0, 0, (int)Math.round(config.getResolution()*11.7), (int)Math.ceil(config.getResolution() *16.5));
				else if (pageSize.equals("A1"))
					scanner.setFrame(0, 0, (int)Math.round(config.getResolution()*23.4), (int)Math.ceil(config.getResolution() *33.1));
			
				// Pages and errors are delivered later through transferDone and transferFailed.
				scanner.startTransfer(this);
			}
				
		} catch (TaramaException te) {
			logger.error(te);
			throw te;
		}catch (Exception e) {
			logger.error(e);
			throw new Exception("Tarama sırasında hata oluştu");
		}			
	}
	
	@Override
	public void transferDone(File file) {
		try {
			BufferedImage image = ScannerUtil.convertImageFormat(file, "bmp", "png");
			guiListener.imageAcquired(image);
			// With the flatbed, one page ends the scan here. With the feeder, completion comes
			// instead from transferFailed with code 0.
			if (!config.isFeeder())
				guiListener.scanComplete();
		} catch (IOException e) {
			logger.error(e);
			guiListener.setError("Resim aktarma sırasında hata oluştu");
		}
	}
	
	@Override
	public void transferFailed(int code, String message) {	
		
		// A nonzero code is a scan error. With code 0, the message text decides between a failed
		// page and normal completion, which is how a feeder batch ends.
		if (code!=0) 
			guiListener.setError("Tarama sırasında hata oluştu");
		else if(message.equals("Image transfer failed"))
			guiListener.setError("Aktarılamayan evrak var");
		else guiListener.scanComplete();
				
		logger.info("code = " + code + " message = " + message);
	}


	// maps the configured mode (0, 1, other) to the scanner's mode value
	public int getScannerMode(int mode) {
		switch (mode){
		case 0:
			return -1;
		case 1:
			return -8;
		default:
			return 8;
		}
	}

	@Override
	public void setFromApplet(boolean fromApplet) {
        this.fromApplet = fromApplet;
	}
	
	public boolean isFromApplet(){
		return fromApplet;
	}
	
	@Override
	public List<String> listDevices() {
		// Only the catch-all device pattern is registered here.
		eu.gnome.morena.Configuration.addDeviceType(".*",true);  
		manager = Manager.getInstance();
		List<Device> list = manager.listDevices();
		List<String> deviceList = new ArrayList<String>();
		for (Device tDev: list){
			logger.info("listDevices...dev class = " + tDev.getClass().getName());
			deviceList.add(tDev.toString());
		}
		return deviceList;
	}

}

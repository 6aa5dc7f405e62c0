/*
 * Simulates a scan without hardware. It reads one image file from disk and Base64-encodes it. On a
 * background thread it then decodes that image back, hands it to the GUI listener and reports
 * completion. The file path comes from the system property tarama.mock.image, with a fixed
 * default.
 */
package tr.com.zalbevo.edys.tarama.manager;

import com.itextpdf.text.pdf.codec.Base64;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

import tr.com.zalbevo.edys.tarama.business.Configuration;
import tr.com.zalbevo.edys.tarama.business.GuiListener;

public class MockTaramaMgr implements TaramaMgr{
	
	private GuiListener guiListener;	
	private Configuration config;
	
	@Override
	public void setGuiListener(GuiListener guiListener) {
		this.guiListener = guiListener;
	}

	@Override
	public void setConfig(Configuration cfg) {
		this.config = cfg;
	}

	@Override
	public void doScan(String scanDev) throws Exception {
		// A new thread pool is made on each call, so doScan returns at once and the listener is
		// called from a pool thread.
		Executor exec = Executors.newCachedThreadPool();
		
		exec.execute(new Runnable() {
			
			@Override
			public void run() {
				List<String> pics = getPics();
				
				for (String s : pics){
					// Each entry is decoded inside its own try, so a bad entry is printed and
					// skipped while later entries still run.
					try {
						byte[] bytes = Base64.decode(s);
						ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
						BufferedImage bimg = ImageIO.read(bin);
						guiListener.imageAcquired(bimg);
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
				// Completion is reported after the loop even if every entry failed.
				guiListener.scanComplete();
			}
		});
	}

	@Override
	public void setFromApplet(boolean fromApplet) {
		
	}
	
	private List<String> getPics(){
		List<String> list = new ArrayList<String>();
		File f = new File (System.getProperty("tarama.mock.image", "C:\\Users\\scanuser\\Desktop\\2-scrumboard-1.png"));
		String s1 = "";
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(f);
			byte [] arr = IOUtils.toByteArray(fin);
			s1 = Base64.encodeBytes(arr);
					
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(fin);
		}
		
		// The string is added even when reading failed, so the list always holds exactly one
		// entry.
		list.add(s1);
		return list;
	}
	
	@Override
	public List<String> listDevices() {
		return null;
	}

}

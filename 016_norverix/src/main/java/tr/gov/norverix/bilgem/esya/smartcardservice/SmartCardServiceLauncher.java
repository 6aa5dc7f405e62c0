package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Timer;

import tr.gov.norverix.bilgem.esya.smartcardservice.schedule.SmartCardSessionCheckScheduleTask;

/**
 * Starts the smart card service: loads the licence file named in the settings, opens the web socket server
 * on the host and port of the settings and checks for idle sessions periodically.
 */
public class SmartCardServiceLauncher {

	public static void main(String[] args) throws Exception {
		Settings settings = Settings.getInstance();
		if (settings.getLicenseFileName() != null) {
			new LisansLoader().loadLicense(Files.readAllBytes(Paths.get(settings.getLicenseFileName())));
		}
		SmartCardServiceSocketServer server = new SmartCardServiceSocketServer(new InetSocketAddress(settings.getHost(), settings.getPort()));
		server.start();
		new Timer("session-check").schedule(new SmartCardSessionCheckScheduleTask(), settings.getSessionCheckPeriod(), settings.getSessionCheckPeriod());
	}
}

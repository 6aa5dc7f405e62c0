package tr.gov.norverix.bilgem.esya.smartcardservice;

/**
 * Settings of the service, read from system properties: scservice.host (default 127.0.0.1),
 * scservice.port (default 8887), scservice.rootCertFileName (class path resource of the root certificate
 * that client authentication is verified under, default rootCA.crt), scservice.sessionCheckPeriod
 * (milliseconds between idle session checks, default 60000), scservice.licenseFile (licence file loaded at
 * start, none by default).
 */
public class Settings {

	private static Settings instance;

	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	public String getHost() {
		return System.getProperty("scservice.host", "127.0.0.1");
	}

	public int getPort() {
		return Integer.getInteger("scservice.port", 8887);
	}

	public String getRootCertFileName() {
		return System.getProperty("scservice.rootCertFileName", "rootCA.crt");
	}

	public long getSessionCheckPeriod() {
		return Long.getLong("scservice.sessionCheckPeriod", 60000L);
	}

	public String getLicenseFileName() {
		return System.getProperty("scservice.licenseFile");
	}
}

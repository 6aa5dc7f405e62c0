package tr.gov.norverix.bilgem.esya.smartcardservice.util;

/**
 * The operating system the service runs on, from the os.name property.
 */
public class OSInfo {

	public enum OS {
		WINDOWS, MAC, UNIX, OTHER
	}

	public static OS getOs() {
		String name = System.getProperty("os.name", "").toLowerCase();
		if (name.startsWith("windows")) {
			return OS.WINDOWS;
		}
		if (name.startsWith("mac")) {
			return OS.MAC;
		}
		if (name.contains("nux") || name.contains("nix") || name.contains("bsd") || name.contains("sunos")) {
			return OS.UNIX;
		}
		return OS.OTHER;
	}
}

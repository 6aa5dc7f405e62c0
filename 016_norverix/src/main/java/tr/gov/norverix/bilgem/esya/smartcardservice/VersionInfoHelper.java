package tr.gov.norverix.bilgem.esya.smartcardservice;

import tr.gov.norverix.bilgem.esya.smartcardservice.util.OSInfo;

/**
 * Version information of the running service: its own version (from the jar manifest, "unknown" when
 * run from classes), the Java version, the JVM word size and the operating system.
 */
public class VersionInfoHelper {

	public String getVersionInfoStr() {
		String version = VersionInfoHelper.class.getPackage().getImplementationVersion();
		return "version=" + (version == null ? "unknown" : version)
				+ ";java=" + System.getProperty("java.version")
				+ ";vm=" + System.getProperty("sun.arch.data.model") + "bit"
				+ ";os=" + OSInfo.getOs();
	}
}

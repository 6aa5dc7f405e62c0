/*
 * Reports whether the running JVM is 32-bit and which operating system hosts it.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import tr.gov.norverix.bilgem.esya.smartcardservice.util.OSInfo;

public interface IClientInfo {
	boolean is32BitVM();
	public OSInfo.OS getOSInfo();
}

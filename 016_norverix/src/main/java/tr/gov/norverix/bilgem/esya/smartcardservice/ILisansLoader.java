/*
 * Loads a license from raw bytes, optionally unlocked with a password, throwing ESYAException on
 * failure.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ILisansLoader {
	public void loadLicense(byte[] aLisans, String aPassword) throws ESYAException;
	public void loadLicense(byte[] aLisans) throws ESYAException;
}

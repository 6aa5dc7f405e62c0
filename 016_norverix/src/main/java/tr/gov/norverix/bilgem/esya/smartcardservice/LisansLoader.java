/*
 * Implements ILisansLoader by wrapping the license bytes in a ByteArrayInputStream and passing it
 * to LicenseUtil.setLicenseXml, with or without the password.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.io.ByteArrayInputStream;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;

public class LisansLoader implements ILisansLoader {
	public void loadLicense(String licenceXML, String aPassword) throws ESYAException {
	}

	@Override
	public void loadLicense(byte[] aLisans, String aPassword) throws ESYAException {
		LicenseUtil.setLicenseXml( new ByteArrayInputStream(aLisans), aPassword);
	}

	@Override
	public void loadLicense(byte[] aLisans) throws ESYAException {
		// Same stream wrapping as above, but no password is given to LicenseUtil.
		LicenseUtil.setLicenseXml( new ByteArrayInputStream(aLisans));
	}
}

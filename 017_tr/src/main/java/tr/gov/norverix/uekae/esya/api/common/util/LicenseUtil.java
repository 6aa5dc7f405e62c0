/*
 * Holds the licence file as bytes in a static field, with an optional password, for the licence
 * check to read.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Keeps the licence XML that the caller sets; {@link tr.gov.norverix.uekae.esya.api.common.lcns.LV}
 * checks it.
 */
public class LicenseUtil {

    private static byte[] licenseXml;
    private static String licensePassword;

    public static void setLicenseXml(InputStream aLicense) {
        setLicenseXml(aLicense, null);
    }

    public static void setLicenseXml(InputStream aLicense, String aPassword) {
        // The stream is read fully and then closed by the try, whatever the outcome. An
        // IOException becomes an ESYARuntimeException and leaves any licence set earlier as it
        // was, because the fields are assigned only after the copy.
        try (InputStream in = aLicense) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtil.copy(in, out);
            licenseXml = out.toByteArray();
            licensePassword = aPassword;
        } catch (IOException e) {
            throw new ESYARuntimeException(e);
        }
    }

    public static byte[] getLicenseXml() {
        return licenseXml;
    }
}

package tr.gov.norverix.uekae.esya.asn.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reading of encoded ASN.1 data.
 */
public class AsnIO {

	/** Reads the stream to its end and returns its bytes. */
	public static byte[] streamOku(InputStream aIn) throws IOException {
		return aIn.readAllBytes();
	}
}

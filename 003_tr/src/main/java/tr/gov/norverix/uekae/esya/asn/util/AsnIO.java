package tr.gov.norverix.uekae.esya.asn.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reading encoded ASN.1 values. */
public class AsnIO {

    /** All bytes of the stream (an encoded value such as a DER certificate); the stream is closed. */
    public static byte[] streamOku(InputStream aStream) throws IOException {
        if (aStream == null)
            throw new IOException("No stream to read");
        try (InputStream in = aStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

/*
 * Copies an input stream to an output stream in 8192-byte chunks until end of stream, without
 * flushing or closing either one.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    public static void copy(InputStream aIn, OutputStream aOut) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = aIn.read(buffer)) != -1)
            aOut.write(buffer, 0, read);
    }
}

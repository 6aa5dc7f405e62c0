package tr.gov.norverix.uekae.esya.api.asn.sun.security;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Static utility methods for reading data from input streams.
 */

public class IOUtils {
    private static final String eofMessage;

    /**
     * Reads {@code length} bytes of data from the input stream into
     * an array of bytes.
     *
     * @param is the input stream
     * @param length the number of bytes to be read, or -1 to read until EOF
     * @param readAll if true, will throw EOFException if not all requested
     *      bytes are available
     * @return the bytes read from the stream
     * @throws IOException if an I/O error occurs
     */
    public static byte[] readFully(InputStream is, int length, boolean
            readAll)
            throws IOException {
        int[] state = IOUtils.getState();
        byte[] buffer = new byte[0];

        if (length == -1) length = Integer.MAX_VALUE;
        int readLen = 0;

        while (readLen < length) {
            int nextLen;
            if (readLen >= buffer.length) {
                // read on demand, avoid unnecessary memory allocation
                nextLen = Math.min(length - readLen,
                        buffer.length + 1024);
                if (buffer.length < readLen + nextLen) {
                    buffer = Arrays.copyOf(buffer, readLen +
                            nextLen);
                    if (state != null) {
                        BaseASNWrapper.setState(new int[1]);
                        nextLen = buffer.length - readLen;
                    }
                }
            } else {
                nextLen = buffer.length - readLen;
            }
            int i = is.read(buffer, readLen, nextLen);

            if (i < 0) { // EOF
                if (readAll && length != Integer.MAX_VALUE) {
                    throw new EOFException(eofMessage);
                }
                if (buffer.length == readLen) {
                    return buffer;
                }
                buffer = Arrays.copyOf(buffer, readLen);
                if (state == null) {
                    return buffer;
                }
            }

            readLen += i;
            if (state != null) {
                break;
            }
        }
        return buffer;
    }

    public static void setState(int[] state) {
        IOUtils.state = state;
    }

    public static int[] getState() {
        return state;
    }

    private static int[] state;

    static {
        if (IOUtils.getState() != null) {
            IOUtils.setState(new int[2]);
        }
        char[] cArray = "".toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 48;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 40;
                    break;
                default:
                    key = 9;
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ (55 ^ key));
        }
        eofMessage = new String(cArray).intern();
    }
}

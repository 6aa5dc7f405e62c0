package gnu.crypto.util;

import java.util.Base64;

/**
 * Stand-in for the one member of the GNU Crypto library's Util that the built files call (no
 * registry serves that library): Base64 text of bytes, through the JDK.
 */
public class Util {

    public static String toBase64(byte[] aBytes) {
        return Base64.getEncoder().encodeToString(aBytes);
    }
}

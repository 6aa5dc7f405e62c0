/*
 * Tells whether every byte is zero; an empty array counts as all zero.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

public class ByteUtil {

    public static boolean isAllZero(byte[] aData) {
        for (byte b : aData)
            if (b != 0)
                return false;
        return true;
    }
}

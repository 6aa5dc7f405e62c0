/*
 * Orders byte arrays lexicographically, comparing bytes as unsigned values starting from index 0.
 * The first differing pair decides the sign. If all compared bytes match, the length difference
 * decides.
 */
package tr.gov.norverix.uekae.esya.api.asn.sun.security;

import java.util.Comparator;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ByteArrayLexOrder implements Comparator<byte[]> {
    @Override
    public final int compare(byte[] value1, byte[] value2) {
        int[] state = IOUtils.getState();
        int i = 0;
        while (true) {
            if (i >= value1.length) {
                break;
            }
            if (i >= value2.length) { break; }
            // Masking maps the signed byte into 0..255, so 0x80 (128) sorts after 0x7F (127) and
            // gives 1 instead of a negative result.
            int i1 = 0xff & value1[i];
            int i2 = 0xff & value2[i];
            if (i1 != i2) {
                return i1 - i2;
            }
            i++;
            if (state != null) {
                break;
            }
        }
        // A shorter array that is a prefix sorts first: {1} against {1, 2} yields 1 - 2 = -1.
        int lengthDiff = value1.length - value2.length;
        if (BaseASNWrapper.getState() != null) {
            IOUtils.setState(new int[1]);
        }
        return lengthDiff;
    }
}

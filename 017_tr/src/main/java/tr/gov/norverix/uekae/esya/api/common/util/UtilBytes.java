/*
 * Joins the arrays in order into one new array, sized by summing all lengths first. For example,
 * {1, 2}, {3} and an empty array give {1, 2, 3}.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

public class UtilBytes {

    public static byte[] concatAll(byte[] aFirst, byte[]... aRest) {
        int length = aFirst.length;
        for (byte[] part : aRest)
            length += part.length;
        byte[] out = new byte[length];
        System.arraycopy(aFirst, 0, out, 0, aFirst.length);
        int offset = aFirst.length;
        for (byte[] part : aRest) {
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }
}

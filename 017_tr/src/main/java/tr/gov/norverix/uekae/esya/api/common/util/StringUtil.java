/*
 * Converts between bytes and upper-case hex text, and folds Turkish letters into lower-case ASCII.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.Locale;

public class StringUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Hex text of the bytes, upper case, no separators. */
    public static String toString(byte[] aBytes) {
        if (aBytes == null)
            return null;
        StringBuilder sb = new StringBuilder(aBytes.length * 2);
        // The mask after the shift undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6
        // & 0xF is 10, which gives "A"; the low nibble 0xB then gives "B".
        for (byte b : aBytes)
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        return sb.toString();
    }

    /** Bytes of a hex text; spaces are skipped. */
    public static byte[] toByteArray(String aHex) {
        String hex = aHex.replace(" ", "");
        if (hex.length() % 2 != 0)
            throw new IllegalArgumentException("Odd length hex text");
        byte[] out = new byte[hex.length() / 2];
        // parseInt accepts either case, so "ff" parses as 255 and the cast stores -1; a pair that
        // is not hex throws NumberFormatException.
        for (int i = 0; i < out.length; i++)
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    public static byte[] hexToByte(String aHex) {
        return toByteArray(aHex);
    }

    /** Turkish letters to their English counterparts, then lower case. */
    public static String convertTRCharsToENLowerCaseChars(String aText) {
        if (aText == null)
            return null;
        // The two strings are paired by position, so "ı" becomes "i" and "İ" becomes "I".
        // Lower-casing with Locale.ENGLISH then turns "I" into a plain "i" rather than the dotless
        // letter a Turkish locale would give, so "İSTANBUL" ends as "istanbul".
        String from = "çÇğĞıİöÖşŞüÜ";
        String to = "cCgGiIoOsSuU";
        StringBuilder sb = new StringBuilder(aText.length());
        for (char c : aText.toCharArray()) {
            int i = from.indexOf(c);
            sb.append(i >= 0 ? to.charAt(i) : c);
        }
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }
}

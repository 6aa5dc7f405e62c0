package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Base64 of the library (MIME alphabet, no line breaks on encode; line breaks are skipped on decode).
 */
public class Base64 {

    public static String encode(byte[] aData) {
        return java.util.Base64.getEncoder().encodeToString(aData);
    }

    public static byte[] decode(String aText) {
        return java.util.Base64.getDecoder().decode(aText.replaceAll("[\r\n]", ""));
    }

    public static byte[] decode(byte[] aText) {
        return decode(new String(aText, java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}

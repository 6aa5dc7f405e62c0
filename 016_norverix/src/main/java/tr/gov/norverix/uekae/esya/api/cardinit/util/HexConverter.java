package tr.gov.norverix.uekae.esya.api.cardinit.util;

/**
 * Hex conversions of the card-initialisation classes.
 */
public class HexConverter {

    /** Guard flag that GemArrRecordFactory reads and counts; never set otherwise. */
    public static int b;

    /** The value of a string of hex digits. */
    public static long hexStringToLong(String aHex) {
        return Long.parseLong(aHex, 16);
    }
}

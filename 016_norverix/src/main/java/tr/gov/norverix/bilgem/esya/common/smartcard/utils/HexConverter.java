package tr.gov.norverix.bilgem.esya.common.smartcard.utils;

import org.bouncycastle.util.encoders.Hex;

public class HexConverter {

    /** Upper-case hex digits of the bytes, two a byte. */
    public static String byteArrayToHexString(byte[] aBytes) {
        return Hex.toHexString(aBytes).toUpperCase();
    }
}

/*
 * Crypto-layer messages: each constant is its own MessageFormat pattern and is formatted as is,
 * with no bundle or locale involved.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.text.MessageFormat;

/**
 * General messages of the crypto layer; each key is its message pattern.
 */
public class GenelDil {

    public static final String IMZANAH_HATALI = "Imza anahtari hatali";
    public static final String ANAHTAR_HATALI = "Anahtar hatali";
    public static final String PADDING_HATALI = "Dolgu (padding) hatali";
    public static final String BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR = "{0} algoritmasi {1} blok uzunlugunu desteklemiyor";
    public static final String AGREEMENTALG_BILINMIYOR = "Anahtar anlasma algoritmasi bilinmiyor";

    public static String mesaj(String aKey) {
        return mesaj(aKey, new String[0]);
    }

    /**
     * Arguments fill the placeholders by index, so the block-length message with {"AES", "7"}
     * reads "AES algoritmasi 7 blok uzunlugunu desteklemiyor"; a missing argument prints as "{1}".
     */
    public static String mesaj(String aKey, String[] aArgs) {
        return new MessageFormat(aKey).format(aArgs);
    }
}

package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import java.util.Locale;

import gnu.crypto.Registry;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;

/**
 * GNU Crypto's names (gnu.crypto.Registry) of the cipher, mode and padding of a CipherAlg, for its
 * CipherFactory, ModeFactory and PadFactory.
 */
final class CipherNames {

    private CipherNames() {
    }

    /** "aes" for the AES algorithms. */
    static String nameOf(CipherAlg aAlg) {
        return aAlg.getKeyAlgorithm().toLowerCase(Locale.ROOT);
    }

    /** "ecb", "cbc" (ModeFactory has no GCM). */
    static String nameOf(CipherAlg.Mod aMod) {
        return aMod.name().toLowerCase(Locale.ROOT);
    }

    static String nameOf(CipherAlg.Padding aPadding) {
        switch (aPadding) {
            case PKCS7:
                return Registry.PKCS7_PAD;
            case PKCS1:
                return Registry.EME_PKCS1_V1_5_PAD;
            default:
                return null;
        }
    }
}

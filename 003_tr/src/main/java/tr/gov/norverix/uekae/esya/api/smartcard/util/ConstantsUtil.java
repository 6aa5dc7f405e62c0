package tr.gov.norverix.uekae.esya.api.smartcard.util;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * PKCS#11 constants of digest algorithms.
 */
public class ConstantsUtil {

    private static final String[] DIGESTS = { "SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512" };
    private static final long[] MECHANISMS = { CKM_SHA_1, CKM_SHA224, CKM_SHA256, CKM_SHA384, CKM_SHA512 };
    private static final long[] MGFS = { CKG_MGF1_SHA1, CKG_MGF1_SHA224, CKG_MGF1_SHA256, CKG_MGF1_SHA384, CKG_MGF1_SHA512 };

    /** The CKM_ digest mechanism of a digest name such as SHA-256 (SHA256 and any case too). */
    public static long convertHashAlgToPKCS11Constant(String aDigest) throws ESYAException {
        for (int i = 0; i < DIGESTS.length; i++) {
            if (DIGESTS[i].replace("-", "").equalsIgnoreCase(aDigest.replace("-", ""))) {
                return MECHANISMS[i];
            }
        }
        throw new ESYAException("No PKCS#11 mechanism for digest " + aDigest);
    }

    /** The CKG_MGF1_ function on the digest of a CKM_ digest mechanism. */
    public static long getMGFAlgorithm(long aHashMechanism) throws ESYAException {
        for (int i = 0; i < MECHANISMS.length; i++) {
            if (MECHANISMS[i] == aHashMechanism) {
                return MGFS[i];
            }
        }
        throw new ESYAException("No MGF1 for digest mechanism " + aHashMechanism);
    }
}

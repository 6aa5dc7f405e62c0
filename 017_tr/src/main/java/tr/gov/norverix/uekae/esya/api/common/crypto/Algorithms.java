/*
 * Names digest and signature algorithms as string constants and maps between them. A digest name
 * maps to its output length in bytes, and a "<digest>with<key>" signature name maps to the digest
 * constant inside it. Both lookups compare names after normalize(), which drops hyphens and
 * upper-cases them, so "sha-256", "SHA256" and "Sha-256" all match DIGEST_SHA256.
 */
package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Names of digest and signature algorithms; they are the JCA names (BouncyCastle's for ISO 9796-2).
 */
public class Algorithms {

    public static final String DIGEST_MD5 = "MD5";
    public static final String DIGEST_SHA1 = "SHA-1";
    public static final String DIGEST_SHA224 = "SHA-224";
    public static final String DIGEST_SHA256 = "SHA-256";
    public static final String DIGEST_SHA384 = "SHA-384";
    public static final String DIGEST_SHA512 = "SHA-512";

    public static final String SIGNATURE_RSA = "NONEwithRSA";
    public static final String SIGNATURE_RSA_RAW = "RSA-RAW";
    public static final String SIGNATURE_RSA_MD5 = "MD5withRSA";
    public static final String SIGNATURE_RSA_SHA1 = "SHA1withRSA";
    public static final String SIGNATURE_RSA_SHA224 = "SHA224withRSA";
    public static final String SIGNATURE_RSA_SHA256 = "SHA256withRSA";
    public static final String SIGNATURE_RSA_SHA384 = "SHA384withRSA";
    public static final String SIGNATURE_RSA_SHA512 = "SHA512withRSA";
    public static final String SIGNATURE_RSA_PSS = "RSASSA-PSS";
    public static final String SIGNATURE_RSA_ISO9796_2_SHA256 = "SHA256withRSA/ISO9796-2";
    public static final String SIGNATURE_ECDSA = "NONEwithECDSA";
    public static final String SIGNATURE_ECDSA_SHA1 = "SHA1withECDSA";
    public static final String SIGNATURE_ECDSA_SHA224 = "SHA224withECDSA";
    public static final String SIGNATURE_ECDSA_SHA256 = "SHA256withECDSA";
    public static final String SIGNATURE_ECDSA_SHA384 = "SHA384withECDSA";
    public static final String SIGNATURE_ECDSA_SHA512 = "SHA512withECDSA";

    /** Length in bytes of a digest named by one of the DIGEST_ names (case and "-" ignored). */
    public static int getLengthofDigestAlg(String aDigestAlg) throws ESYAException {
        String n = normalize(aDigestAlg);
        String[] names = {DIGEST_MD5, DIGEST_SHA1, DIGEST_SHA224, DIGEST_SHA256, DIGEST_SHA384, DIGEST_SHA512};
        // Names and lengths are paired by index. For example, "sha256" normalizes to "SHA256",
        // meets "SHA-256" at index 3 and returns 32. A null name fails inside normalize() with a
        // NullPointerException before the loop runs.
        int[] lengths = {16, 20, 28, 32, 48, 64};
        for (int i = 0; i < names.length; i++)
            if (normalize(names[i]).equals(n))
                return lengths[i];
        throw new ESYAException("Unknown digest algorithm: " + aDigestAlg);
    }

    /** The DIGEST_ name of the digest in a signature algorithm name such as "SHA256withRSA". */
    public static String getDigestAlgOfSignatureAlg(String aSignatureAlg) throws ESYAException {
        // The digest is whatever comes before the first case-sensitive "with", so
        // "SHA256withRSA/ISO9796-2" gives "SHA256" and then DIGEST_SHA256. Each of these reaches
        // the exception: a null name, a name without "with" such as "RSASSA-PSS", a name starting
        // with "with" (index 0), and a prefix such as "NONE" that names no digest.
        int i = aSignatureAlg == null ? -1 : aSignatureAlg.indexOf("with");
        if (i > 0) {
            String digest = normalize(aSignatureAlg.substring(0, i));
            for (String name : new String[]{DIGEST_MD5, DIGEST_SHA1, DIGEST_SHA224, DIGEST_SHA256, DIGEST_SHA384, DIGEST_SHA512})
                if (normalize(name).equals(digest))
                    return name;
        }
        throw new ESYAException("No digest in signature algorithm: " + aSignatureAlg);
    }

    private static String normalize(String aName) {
        return aName.replace("-", "").toUpperCase();
    }
}

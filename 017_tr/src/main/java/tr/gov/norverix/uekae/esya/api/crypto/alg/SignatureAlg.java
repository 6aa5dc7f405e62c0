package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;

/**
 * Signature algorithms; the names are those of {@link Algorithms} and the JCA. RSA_NONE and ECDSA_NONE
 * stand for the bare key algorithms (rsaEncryption, ecPublicKey).
 */
public enum SignatureAlg implements Algorithm {
    RSA_NONE(Algorithms.SIGNATURE_RSA, AsymmetricAlg.RSA, null, AsymmetricAlg.RSA.getOID()),
    RSA_MD5(Algorithms.SIGNATURE_RSA_MD5, AsymmetricAlg.RSA, DigestAlg.MD5, new int[]{1, 2, 840, 113549, 1, 1, 4}),
    RSA_SHA1(Algorithms.SIGNATURE_RSA_SHA1, AsymmetricAlg.RSA, DigestAlg.SHA1, new int[]{1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224(Algorithms.SIGNATURE_RSA_SHA224, AsymmetricAlg.RSA, DigestAlg.SHA224, new int[]{1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256(Algorithms.SIGNATURE_RSA_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, new int[]{1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384(Algorithms.SIGNATURE_RSA_SHA384, AsymmetricAlg.RSA, DigestAlg.SHA384, new int[]{1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512(Algorithms.SIGNATURE_RSA_SHA512, AsymmetricAlg.RSA, DigestAlg.SHA512, new int[]{1, 2, 840, 113549, 1, 1, 13}),
    RSA_PSS(Algorithms.SIGNATURE_RSA_PSS, AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 10}),
    RSA_ISO9796_2_SHA256(Algorithms.SIGNATURE_RSA_ISO9796_2_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, null),
    ECDSA_NONE(Algorithms.SIGNATURE_ECDSA, AsymmetricAlg.ECDSA, null, AsymmetricAlg.ECDSA.getOID()),
    ECDSA_SHA1(Algorithms.SIGNATURE_ECDSA_SHA1, AsymmetricAlg.ECDSA, DigestAlg.SHA1, new int[]{1, 2, 840, 10045, 4, 1}),
    ECDSA_SHA224(Algorithms.SIGNATURE_ECDSA_SHA224, AsymmetricAlg.ECDSA, DigestAlg.SHA224, new int[]{1, 2, 840, 10045, 4, 3, 1}),
    ECDSA_SHA256(Algorithms.SIGNATURE_ECDSA_SHA256, AsymmetricAlg.ECDSA, DigestAlg.SHA256, new int[]{1, 2, 840, 10045, 4, 3, 2}),
    ECDSA_SHA384(Algorithms.SIGNATURE_ECDSA_SHA384, AsymmetricAlg.ECDSA, DigestAlg.SHA384, new int[]{1, 2, 840, 10045, 4, 3, 3}),
    ECDSA_SHA512(Algorithms.SIGNATURE_ECDSA_SHA512, AsymmetricAlg.ECDSA, DigestAlg.SHA512, new int[]{1, 2, 840, 10045, 4, 3, 4});

    private final String name;
    private final AsymmetricAlg asymmetricAlg;
    private final DigestAlg digestAlg;
    private final int[] oid;

    SignatureAlg(String aName, AsymmetricAlg aAsymmetricAlg, DigestAlg aDigestAlg, int[] aOID) {
        name = aName;
        asymmetricAlg = aAsymmetricAlg;
        digestAlg = aDigestAlg;
        oid = aOID;
    }

    public String getName() {
        return name;
    }

    public int[] getOID() {
        return oid;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        return asymmetricAlg;
    }

    /** The digest of the algorithm; null for the bare key algorithms and PSS (its digest is a parameter). */
    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    public static SignatureAlg fromName(String aName) {
        for (SignatureAlg alg : values())
            if (alg.name.equalsIgnoreCase(aName))
                return alg;
        return null;
    }

    public static SignatureAlg fromOID(int[] aOID) {
        for (SignatureAlg alg : values())
            if (Arrays.equals(alg.oid, aOID))
                return alg;
        return null;
    }

    public static SignatureAlg fromAsymmetricAndDigest(AsymmetricAlg aAsymmetricAlg, DigestAlg aDigestAlg) {
        for (SignatureAlg alg : values())
            if (alg.asymmetricAlg == aAsymmetricAlg && alg.digestAlg == aDigestAlg && alg.oid != null)
                return alg;
        return null;
    }
}

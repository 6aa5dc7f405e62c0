/*
 * Maps signature algorithms between their Algorithms names, their OIDs and the key-plus-digest
 * pair they combine. Lookups by name, OID or key and digest scan the constants in declaration
 * order, so that order decides ties. fromAlgorithmIdentifier reads an X.509 AlgorithmIdentifier,
 * and for RSASSA-PSS it also decodes the parameters with BouncyCastle into RSAPSSParams.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

/**
 * Signature algorithms; the names are those of {@link Algorithms} and the JCA. RSA_NONE and ECDSA_NONE
 * stand for the bare key algorithms (rsaEncryption, ecPublicKey).
 */
public enum SignatureAlg implements Algorithm {
    /**
     * Uses the rsaEncryption key OID, so an identifier that names only the key algorithm resolves
     * here; ECDSA_NONE does the same with ecPublicKey.
     */
    RSA_NONE(Algorithms.SIGNATURE_RSA, AsymmetricAlg.RSA, null, AsymmetricAlg.RSA.getOID()),
    RSA_MD5(Algorithms.SIGNATURE_RSA_MD5, AsymmetricAlg.RSA, DigestAlg.MD5, new int[]{1, 2, 840, 113549, 1, 1, 4}),
    RSA_SHA1(Algorithms.SIGNATURE_RSA_SHA1, AsymmetricAlg.RSA, DigestAlg.SHA1, new int[]{1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224(Algorithms.SIGNATURE_RSA_SHA224, AsymmetricAlg.RSA, DigestAlg.SHA224, new int[]{1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256(Algorithms.SIGNATURE_RSA_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, new int[]{1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384(Algorithms.SIGNATURE_RSA_SHA384, AsymmetricAlg.RSA, DigestAlg.SHA384, new int[]{1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512(Algorithms.SIGNATURE_RSA_SHA512, AsymmetricAlg.RSA, DigestAlg.SHA512, new int[]{1, 2, 840, 113549, 1, 1, 13}),
    /**
     * Has no digest of its own: the digest travels in the AlgorithmIdentifier parameters, which
     * fromAlgorithmIdentifier decodes.
     */
    RSA_PSS(Algorithms.SIGNATURE_RSA_PSS, AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 10}),
    /**
     * Has no OID, so fromAsymmetricAndDigest skips it and RSA with SHA256 yields RSA_SHA256.
     */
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
        // Case-insensitive match on the Algorithms name; a null or unknown name matches nothing
        // and returns null.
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
        // Returns the first constant, in declaration order, with that key, that digest and a
        // non-null OID: RSA with a null digest gives RSA_NONE, never RSA_PSS, because RSA_NONE
        // comes first.
        for (SignatureAlg alg : values())
            if (alg.asymmetricAlg == aAsymmetricAlg && alg.digestAlg == aDigestAlg && alg.oid != null)
                return alg;
        return null;
    }

    /**
     * The algorithm of an AlgorithmIdentifier, with its parameters (for RSASSA-PSS); a key algorithm
     * (rsaEncryption, ecPublicKey) gives RSA_NONE or ECDSA_NONE.
     */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgId) throws CryptoException {
        // The OID arrives as an int array; an OID that no constant carries throws instead of
        // returning null.
        SignatureAlg alg = fromOID(aAlgId.getAlgorithm().value);
        if (alg == null)
            throw new CryptoException("Unknown signature algorithm: " + aAlgId.getAlgorithm());
        AlgorithmParams params = null;
        // Only PSS parameters are decoded; every other algorithm comes back with null params.
        if (alg == RSA_PSS) {
            // Fields missing from the encoded sequence take the defaults of BouncyCastle's
            // RSASSAPSSparams.
            RSASSAPSSparams pss = RSASSAPSSparams.getInstance(aAlgId.getParameters());
            // BouncyCastle gives the hash OID as a dotted string, so oid() turns it into the int
            // array that DigestAlg.fromOID compares with; only this hash digest is read, and
            // RSAPSSParams uses it for MGF1 as well.
            DigestAlg digest = DigestAlg.fromOID(oid(pss.getHashAlgorithm().getAlgorithm().getId()));
            if (digest == null)
                throw new CryptoException("Unknown PSS digest: " + pss.getHashAlgorithm().getAlgorithm());
            // Salt length and trailer field are copied exactly as decoded.
            params = new RSAPSSParams(digest, pss.getSaltLength().intValue(), pss.getTrailerField().intValue());
        }
        return new Pair<SignatureAlg, AlgorithmParams>(alg, params);
    }

    /**
     * Splits on a literal dot (split takes a regex, so the dot is escaped) and parses each arc:
     * "2.16.840.1.101.3.4.2.1" becomes the nine-element array of DigestAlg.SHA256.
     */
    private static int[] oid(String aDotted) {
        String[] parts = aDotted.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            out[i] = Integer.parseInt(parts[i]);
        return out;
    }
}

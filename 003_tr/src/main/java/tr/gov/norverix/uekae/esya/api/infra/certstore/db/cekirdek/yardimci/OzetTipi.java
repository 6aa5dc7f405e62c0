package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Digest types that a store search can match on.
 */
public enum OzetTipi {
    SHA1(DigestAlg.SHA1), SHA224(DigestAlg.SHA224), SHA256(DigestAlg.SHA256), SHA384(DigestAlg.SHA384), SHA512(DigestAlg.SHA512);

    private final DigestAlg digestAlg;

    OzetTipi(DigestAlg aDigestAlg) {
        digestAlg = aDigestAlg;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    /** The type of the digest; null for a digest the store does not match on. */
    public static OzetTipi fromDigestAlg(DigestAlg aDigestAlg) {
        for (OzetTipi t : values())
            if (t.digestAlg == aDigestAlg)
                return t;
        return null;
    }
}

/*
 * Digest algorithms with their JCA names, output lengths in bytes and OIDs; fromName and fromOID
 * find a constant for callers holding a name or an encoded identifier.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

public enum DigestAlg implements Algorithm {
    MD5("MD5", 16, new int[]{1, 2, 840, 113549, 2, 5}),
    SHA1("SHA-1", 20, new int[]{1, 3, 14, 3, 2, 26}),
    SHA224("SHA-224", 28, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 4}),
    SHA256("SHA-256", 32, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 1}),
    SHA384("SHA-384", 48, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}),
    SHA512("SHA-512", 64, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 3});

    private final String name;
    private final int digestLength;
    private final int[] oid;

    DigestAlg(String aName, int aDigestLength, int[] aOID) {
        name = aName;
        digestLength = aDigestLength;
        oid = aOID;
    }

    public String getName() {
        return name;
    }

    public int[] getOID() {
        return oid;
    }

    /** Length of the digest in bytes. */
    public int getDigestLength() {
        return digestLength;
    }

    /** The digest of a name such as "SHA-256", "SHA256" or "sha256"; null if none. */
    public static DigestAlg fromName(String aName) {
        if (aName == null)
            return null;
        // Normalises by dropping dashes and upper-casing, then compares with each constant's name
        // stripped of dashes: "sha-256" becomes "SHA256", which matches the "SHA-256" of SHA256.
        String n = aName.replace("-", "").toUpperCase();
        for (DigestAlg alg : values())
            if (alg.name.replace("-", "").equals(n))
                return alg;
        return null;
    }

    public static DigestAlg fromOID(int[] aOID) {
        // Linear search; an OID that matches no constant returns null.
        for (DigestAlg alg : values())
            if (Arrays.equals(alg.oid, aOID))
                return alg;
        return null;
    }
}

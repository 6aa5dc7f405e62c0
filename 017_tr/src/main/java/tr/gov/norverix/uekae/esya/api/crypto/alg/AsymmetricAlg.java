/*
 * The two key algorithms, RSA and EC, with their JCA names and OIDs; SignatureAlg reuses these
 * OIDs for RSA_NONE and ECDSA_NONE and groups its constants by them.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public enum AsymmetricAlg implements Algorithm {
    RSA("RSA", new int[]{1, 2, 840, 113549, 1, 1, 1}),
    ECDSA("EC", new int[]{1, 2, 840, 10045, 2, 1});

    private final String name;
    private final int[] oid;

    AsymmetricAlg(String aName, int[] aOID) {
        name = aName;
        oid = aOID;
    }

    public String getName() {
        return name;
    }

    public int[] getOID() {
        return oid;
    }
}

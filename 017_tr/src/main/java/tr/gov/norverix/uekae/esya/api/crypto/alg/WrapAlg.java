/*
 * Key wrapping algorithms with their JCA transformation names and OIDs. RSA_PKCS1 has no OID,
 * while RSA_ECB_PKCS1 uses rsaEncryption, and the AES-CBC constants carry the same OIDs as
 * CipherAlg's AES-CBC ones.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key wrapping algorithms: RSA PKCS#1, AES key wrap (RFC 3394) and AES-CBC.
 */
public enum WrapAlg implements Algorithm {
    RSA_PKCS1("RSA/ECB/PKCS1Padding", null),
    RSA_ECB_PKCS1("RSA/ECB/PKCS1Padding", new int[]{1, 2, 840, 113549, 1, 1, 1}),
    /**
     * The AESWrap constants differ only in their OID, one for each key size.
     */
    AES128("AESWrap", new int[]{2, 16, 840, 1, 101, 3, 4, 1, 5}),
    AES192("AESWrap", new int[]{2, 16, 840, 1, 101, 3, 4, 1, 25}),
    AES256("AESWrap", new int[]{2, 16, 840, 1, 101, 3, 4, 1, 45}),
    AES128_CBC("AES/CBC/PKCS5Padding", new int[]{2, 16, 840, 1, 101, 3, 4, 1, 2}),
    AES192_CBC("AES/CBC/PKCS5Padding", new int[]{2, 16, 840, 1, 101, 3, 4, 1, 22}),
    AES256_CBC("AES/CBC/PKCS5Padding", new int[]{2, 16, 840, 1, 101, 3, 4, 1, 42});

    private final String name;
    private final int[] oid;

    WrapAlg(String aName, int[] aOID) {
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

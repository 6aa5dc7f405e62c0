/*
 * Catalogue of the supported ciphers. Each constant pairs a JCA transformation with the mode,
 * padding, block size and OID that providers such as GNUEncryptor read. fromOID maps an encoded
 * OID back to a constant.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

/**
 * Ciphers: the name is the JCA transformation.
 */
public enum CipherAlg implements Algorithm {
    /**
     * The three AES-CBC sizes share one transformation and block size, and only the OID tells the
     * key lengths apart; JCA's PKCS5Padding on 16-byte blocks is PKCS#7, hence Padding.PKCS7.
     */
    AES128_CBC("AES/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 2}),
    AES192_CBC("AES/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 22}),
    AES256_CBC("AES/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 42}),
    AES128_GCM("AES/GCM/NoPadding", Mod.GCM, Padding.NONE, 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 6}),
    AES192_GCM("AES/GCM/NoPadding", Mod.GCM, Padding.NONE, 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 26}),
    AES256_GCM("AES/GCM/NoPadding", Mod.GCM, Padding.NONE, 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 46}),
    /**
     * Shares the rsaEncryption OID with AsymmetricAlg.RSA; its block size of 0 marks it as
     * asymmetric.
     */
    RSA_ECB_PKCS1("RSA/ECB/PKCS1Padding", Mod.ECB, Padding.PKCS1, 0, new int[]{1, 2, 840, 113549, 1, 1, 1});

    public enum Mod { ECB, CBC, GCM }

    public enum Padding { NONE, PKCS1, PKCS7 }

    private final String name;
    private final Mod mod;
    private final Padding padding;
    private final int blockSize;
    private final int[] oid;

    CipherAlg(String aName, Mod aMod, Padding aPadding, int aBlockSize, int[] aOID) {
        name = aName;
        mod = aMod;
        padding = aPadding;
        blockSize = aBlockSize;
        oid = aOID;
    }

    public String getName() {
        return name;
    }

    public int[] getOID() {
        return oid;
    }

    public Mod getMod() {
        return mod;
    }

    public Padding getPadding() {
        return padding;
    }

    /** Block size in bytes; 0 for asymmetric ciphers. */
    public int getBlockSize() {
        return blockSize;
    }

    /** The JCA key algorithm ("AES", "RSA"). */
    public String getKeyAlgorithm() {
        // Cuts the transformation at its first '/', so "AES/GCM/NoPadding" gives "AES"; every
        // constant's name contains a '/'.
        return name.substring(0, name.indexOf('/'));
    }

    public static CipherAlg fromOID(int[] aOID) {
        // Linear search over the constants; an OID that no constant carries returns null.
        for (CipherAlg alg : values())
            if (Arrays.equals(alg.oid, aOID))
                return alg;
        return null;
    }
}

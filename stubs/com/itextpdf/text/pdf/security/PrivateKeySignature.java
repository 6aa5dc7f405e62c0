/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Signs with a JCA private key of the named provider (for example a SunPKCS11 one).
 */
package com.itextpdf.text.pdf.security;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

public class PrivateKeySignature implements ExternalSignature {

    private final PrivateKey key;
    private final String hashAlgorithm;
    private final String provider;

    public PrivateKeySignature(PrivateKey key, String hashAlgorithm, String provider) {
        this.key = key;
        this.hashAlgorithm = hashAlgorithm;
        this.provider = provider;
    }

    @Override
    public String getHashAlgorithm() { return hashAlgorithm; }

    @Override
    public String getEncryptionAlgorithm() {
        return key.getAlgorithm().startsWith("EC") ? "ECDSA" : key.getAlgorithm();
    }

    @Override
    public byte[] sign(byte[] message) throws GeneralSecurityException {
        String alg = hashAlgorithm.replace("-", "") + "with" + getEncryptionAlgorithm();
        Signature s = provider == null ? Signature.getInstance(alg) : Signature.getInstance(alg, provider);
        s.initSign(key);
        s.update(message);
        return s.sign();
    }
}

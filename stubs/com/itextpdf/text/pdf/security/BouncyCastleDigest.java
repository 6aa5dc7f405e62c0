/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Digests from the BouncyCastle provider.
 */
package com.itextpdf.text.pdf.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleDigest implements ExternalDigest {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    @Override
    public MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException {
        return MessageDigest.getInstance(hashAlgorithm, BC);
    }
}

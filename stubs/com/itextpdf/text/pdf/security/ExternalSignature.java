/*
 * Stand-in for the iText 5 interface of this name (iText is not used here: AGPL or a paid licence).
 * The signer MakeSignature hands the signed attributes to.
 */
package com.itextpdf.text.pdf.security;

import java.security.GeneralSecurityException;

public interface ExternalSignature {

    /** For example "SHA-256". */
    String getHashAlgorithm();

    /** "RSA" or "ECDSA". */
    String getEncryptionAlgorithm();

    byte[] sign(byte[] message) throws GeneralSecurityException;
}

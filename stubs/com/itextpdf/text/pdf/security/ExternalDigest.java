/*
 * Stand-in for the iText 5 interface of this name (iText is not used here: AGPL or a paid licence).
 * The digests MakeSignature uses.
 */
package com.itextpdf.text.pdf.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public interface ExternalDigest {

    MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException;
}

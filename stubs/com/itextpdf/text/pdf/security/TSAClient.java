/*
 * Stand-in for the iText 5 interface of this name (iText is not used here: AGPL or a paid licence).
 * What LtvTimestamp asks of a time-stamp client: the digest to hash with, the token for a hash,
 * and the token's size to reserve in the PDF.
 */
package com.itextpdf.text.pdf.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public interface TSAClient {

    /** Bytes to reserve for the token. */
    int getTokenSizeEstimate();

    MessageDigest getMessageDigest() throws GeneralSecurityException;

    /** The DER RFC 3161 time-stamp token (a CMS ContentInfo) for this hash. */
    byte[] getTimeStampToken(byte[] imprint) throws Exception;
}

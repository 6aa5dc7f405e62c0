/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a document time stamp (SubFilter ETSI.RFC3161) whose
 * /Contents is the token the client gets for the hash of the bytes that /ByteRange covers.
 */
package com.itextpdf.text.pdf.security;

import com.itextpdf.text.pdf.PdfSignatureAppearance;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class LtvTimestamp {

    private LtvTimestamp() {}

    /** signatureName: the field to create, or null for a new SignatureN. */
    public static void timestamp(PdfSignatureAppearance sap, TSAClient tsa, String signatureName)
            throws IOException, GeneralSecurityException {
        sap.sign("ETSI.RFC3161", tsa.getTokenSizeEstimate(), signatureName, content -> {
            try {
                return tsa.getTimeStampToken(tsa.getMessageDigest().digest(content.readAllBytes()));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }
}

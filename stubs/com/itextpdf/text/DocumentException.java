/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(String message) {
        super(message);
    }
}

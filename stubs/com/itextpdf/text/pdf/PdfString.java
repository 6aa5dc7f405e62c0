/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls, on a PDFBox string.
 */
package com.itextpdf.text.pdf;

import org.apache.pdfbox.cos.COSString;

public class PdfString {

    private final COSString string;

    PdfString(COSString string) {
        this.string = string;
    }

    /** The bytes of the string as the file holds them (hex strings decoded). */
    public byte[] getOriginalBytes() { return string.getBytes(); }
}

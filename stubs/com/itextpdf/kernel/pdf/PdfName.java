/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a PDF name, handed on to PDFBox's COSName.
 */
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.cos.COSName;

public class PdfName {

    public static final PdfName Adobe_PPKLite = new PdfName("Adobe.PPKLite");

    private final String value;

    public PdfName(String value) {
        this.value = value;
    }

    public String getValue() { return value; }

    public COSName toCOSName() { return COSName.getPDFName(value); }

    @Override
    public String toString() { return "/" + value; }
}

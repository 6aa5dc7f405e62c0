/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a PDF name, handed on to PDFBox's COSName.
 */
package com.itextpdf.text.pdf;

import org.apache.pdfbox.cos.COSName;

public class PdfName {

    public static final PdfName SUBFILTER = new PdfName("SubFilter");
    public static final PdfName CONTENTS = new PdfName("Contents");
    public static final PdfName ETSI_RFC3161 = new PdfName("ETSI.RFC3161");
    public static final PdfName ETSI_CADES_DETACHED = new PdfName("ETSI.CAdES.detached");
    public static final PdfName CERTS = new PdfName("Certs");
    public static final PdfName CRLS = new PdfName("CRLs");
    public static final PdfName OCSPS = new PdfName("OCSPs");

    private final COSName name;

    public PdfName(String name) {
        this.name = COSName.getPDFName(name);
    }

    COSName cos() { return name; }

    @Override
    public boolean equals(Object o) {
        return o instanceof PdfName && ((PdfName) o).name.equals(name);
    }

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public String toString() { return "/" + name.getName(); }
}

/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: it names the /Filter and /SubFilter of a signature
 * whose /Contents PdfSigner leaves empty (zeros) for the caller to fill in later.
 */
package com.itextpdf.signatures;

import com.itextpdf.kernel.pdf.PdfName;

public class ExternalBlankSignatureContainer {

    private final PdfName filter;
    private final PdfName subFilter;

    public ExternalBlankSignatureContainer(PdfName filter, PdfName subFilter) {
        this.filter = filter;
        this.subFilter = subFilter;
    }

    public PdfName getFilter() { return filter; }

    public PdfName getSubFilter() { return subFilter; }
}

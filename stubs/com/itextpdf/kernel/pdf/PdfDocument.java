/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a read-only PDF opened with PDFBox.
 */
package com.itextpdf.kernel.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument implements AutoCloseable {

    private final PDDocument doc;

    public PdfDocument(PdfReader reader) throws IOException {
        this.doc = PDDocument.load(reader.getBytes());
    }

    /** The page of this 1-based number. */
    public PdfPage getPage(int pageNum) {
        return new PdfPage(doc.getPage(pageNum - 1));
    }

    @Override
    public void close() throws IOException {
        doc.close();
    }
}

/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: it holds the bytes of a PDF that PdfDocument and
 * PdfSigner open with PDFBox.
 */
package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader {

    private final byte[] bytes;

    public PdfReader(InputStream is) throws IOException {
        this.bytes = is.readAllBytes();
    }

    /** The PDF as read. */
    public byte[] getBytes() { return bytes; }
}

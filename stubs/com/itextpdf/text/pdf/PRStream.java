/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a stream read from a PDF, on PDFBox's COSStream.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.cos.COSStream;

public class PRStream {

    private final COSStream stream;

    PRStream(COSStream stream) {
        this.stream = stream;
    }

    /** The stream's data with its filters undone. */
    byte[] getBytes() throws IOException {
        try (InputStream in = stream.createInputStream()) {
            return in.readAllBytes();
        }
    }
}

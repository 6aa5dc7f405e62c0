/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: the bytes of a PDF and the document PDFBox reads from them.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfReader {

    final byte[] bytes;
    final PDDocument document;

    public PdfReader(byte[] pdf) throws IOException {
        this.bytes = pdf;
        this.document = PDDocument.load(pdf);
    }

    public PdfReader(InputStream is) throws IOException {
        this(is.readAllBytes());
    }

    public PdfReader(String filename) throws IOException {
        this(Files.readAllBytes(Paths.get(filename)));
    }

    public AcroFields getAcroFields() { return new AcroFields(document); }

    public static byte[] getStreamBytes(PRStream stream) throws IOException {
        return stream.getBytes();
    }
}

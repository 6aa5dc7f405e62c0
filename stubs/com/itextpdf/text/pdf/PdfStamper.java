/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls, handed on to PDFBox 2.0. Every change is saved as an
 * incremental update: a signature or document time stamp made through getSignatureAppearance()
 * (MakeSignature, LtvTimestamp), or, on close(), the document security store (/DSS) that
 * getLtvVerification() collects.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.pdf.security.LtvVerification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfStamper {

    final PdfReader reader;
    private final OutputStream os;
    final File tempFile;
    private PdfSignatureAppearance appearance;
    LtvVerification ltvVerification;
    private boolean written;

    private PdfStamper(PdfReader reader, OutputStream os, File tempFile) {
        this.reader = reader;
        this.os = os;
        this.tempFile = tempFile;
    }

    /** PDFBox saves changes to a loaded PDF as incremental updates, which is the append mode. */
    public PdfStamper(PdfReader reader, OutputStream os, char pdfVersion, boolean append) {
        this(reader, os, null);
    }

    /**
     * A stamper that signs: the result goes to os and, when tempFile is given, to that file (a new
     * file in it when it is a folder), deleted on exit unless os is null.
     */
    public static PdfStamper createSignature(PdfReader reader, OutputStream os, char pdfVersion, File tempFile,
                                             boolean append) throws IOException {
        File file = tempFile != null && tempFile.isDirectory() ? File.createTempFile("pdf", ".pdf", tempFile) : tempFile;
        if (file != null && os != null) file.deleteOnExit();
        return new PdfStamper(reader, os, file);
    }

    public PdfSignatureAppearance getSignatureAppearance() {
        if (appearance == null) appearance = new PdfSignatureAppearance(this);
        return appearance;
    }

    public LtvVerification getLtvVerification() {
        if (ltvVerification == null) ltvVerification = new LtvVerification(this);
        return ltvVerification;
    }

    /** The PDF this stamper reads, for the security store to find the signatures in. */
    public PDDocument getDocument() { return reader.document; }

    /** Writes the PDF, with the collected security store, unless a signature already wrote it. */
    public void close() throws IOException {
        if (written) return;
        if (ltvVerification == null) {
            write(reader.bytes);
            return;
        }
        try (PDDocument doc = PDDocument.load(reader.bytes)) {
            ltvVerification.addTo(doc);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.saveIncremental(out);
            write(out.toByteArray());
        }
    }

    void write(byte[] pdf) throws IOException {
        written = true;
        if (tempFile != null) Files.write(tempFile.toPath(), pdf);
        if (os != null) {
            os.write(pdf);
            os.close();
        }
    }
}

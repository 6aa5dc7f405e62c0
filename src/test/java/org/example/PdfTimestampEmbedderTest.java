/*
 * Checks PdfTimestampEmbedder, which writes a time-stamp token file into a PDF as a document
 * time-stamp signature. One test goes through main with input, token and output paths. The others
 * call embedTimestamp directly to check the byte range and the failure when the token file does
 * not exist. Each input is a blank one-page PDF written to a JUnit temp folder.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.BlankPdf;

class PdfTimestampEmbedderTest {

    @TempDir
    Path dir;

    private Path makePdf() throws Exception {
        Path pdf = dir.resolve("in.pdf");
        return Files.write(pdf, BlankPdf.of(1));
    }

    @Test
    void embedsTheTokenAsAnRfc3161DocumentTimestamp() throws Exception {
        Path pdf = makePdf();
        // Only checked to come back unchanged as the signature contents.
        byte[] token = {0x30, (byte) 0x82, 0x01, 0x02, 0x03, 0x04, 0x05};
        Path zd = Files.write(dir.resolve("token.zd"), token);
        Path out = dir.resolve("out.pdf");

        PdfTimestampEmbedder.main(new String[]{pdf.toString(), zd.toString(), out.toString()});

        try (PDDocument doc = PDDocument.load(out.toFile())) {
            PDSignature sig = doc.getLastSignatureDictionary();
            assertNotNull(sig);
            // ETSI.RFC3161 under Adobe.PPKLite marks a document time-stamp rather than a signature
            // with a signer.
            assertEquals("ETSI.RFC3161", sig.getSubFilter());
            assertEquals(PDSignature.FILTER_ADOBE_PPKLITE.getName(), sig.getFilter());
            assertArrayEquals(token, sig.getContents());
        }
    }

    @Test
    void theByteRangeCoversTheSavedFileButTheContents() throws Exception {
        Path zd = Files.write(dir.resolve("token.zd"), new byte[]{0x30, 0x03, 0x02, 0x01, 0x01});
        Path out = dir.resolve("out.pdf");

        PdfTimestampEmbedder.embedTimestamp(makePdf().toString(), zd.toString(), out.toString());

        byte[] saved = Files.readAllBytes(out);
        try (PDDocument doc = PDDocument.load(saved)) {
            // The byte range is start1, length1, start2, length2, so the signed parts run from 0
            // to range[1] and from range[2] to the file's end. range[2]+range[3] therefore equals
            // the file length. The gap between holds the contents as hex in angle brackets, here
            // exactly the five token bytes.
            int[] range = doc.getLastSignatureDictionary().getByteRange();
            assertEquals(0, range[0]);
            assertEquals(saved.length, range[2] + range[3]);
            assertEquals("<3003020101>", new String(saved, range[1], range[2] - range[1], "US-ASCII"));
        }
    }

    @Test
    void missingTokenFileFailsBeforeAnyOutput() throws Exception {
        Path pdf = makePdf();
        Path out = dir.resolve("out.pdf");
        assertThrows(FileNotFoundException.class, () -> PdfTimestampEmbedder.embedTimestamp(
                pdf.toString(), dir.resolve("missing.zd").toString(), out.toString()));
        // No output file exists after the failure.
        assertFalse(new File(out.toString()).exists());
    }
}

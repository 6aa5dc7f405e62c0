package org.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

public class PdfTimestampEmbedder {

    public static void embedTimestamp(String srcPdf, String zdFile, String destPdf) throws Exception {
        // The token is read first, so a missing or unreadable token file fails before the PDF is
        // opened.
        byte[] timestampToken = readFileBytes(zdFile);

        try (PDDocument doc = PDDocument.load(new File(srcPdf))) {

            // The output is an incremental update after the source's own bytes, so it keeps the source's
            // encryption, which the source's objects need to be read.
            doc.setAllSecurityToBeRemoved(false);

            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            // ETSI.RFC3161 marks a document timestamp, whose Contents hold an RFC 3161 token.
            signature.setSubFilter(COSName.getPDFName("ETSI.RFC3161"));
            signature.setSignDate(Calendar.getInstance());
            signature.setName("TimestampSignature");

            doc.addSignature(signature);

            signature.setContents(timestampToken);

            // The save writes the real /ByteRange, then the token into the /Contents sized to it above.
            doc.saveIncrementalForExternalSigning(new FileOutputStream(destPdf)).setSignature(timestampToken);
        }

        System.out.println("Zaman damgası başarıyla gömüldü: " + destPdf);
    }

    private static byte[] readFileBytes(String path) throws IOException {
        try (FileInputStream fis = new FileInputStream(path)) {
            return fis.readAllBytes();
        }
    }

    public static void main(String[] args) throws Exception {
        // Arguments beyond the third are ignored.
        if (args.length < 3) {
            System.err.println("Usage: PdfTimestampEmbedder <input.pdf> <timestamp.zd> <output.pdf>");
            System.exit(1);
        }
        embedTimestamp(args[0], args[1], args[2]);
    }
}

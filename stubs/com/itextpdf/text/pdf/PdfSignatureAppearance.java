/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls; sign(...) is this stand-in's hand-on to PDFBox for
 * MakeSignature and LtvTimestamp.
 */
package com.itextpdf.text.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class PdfSignatureAppearance {

    private final PdfStamper stamper;
    private String fieldName;

    PdfSignatureAppearance(PdfStamper stamper) {
        this.stamper = stamper;
    }

    /** The file that the signed PDF was written to, when the stamper was given one. */
    public File getTempFile() { return stamper.tempFile; }

    /** The name of the signature field, known once signed. */
    public String getFieldName() { return fieldName; }

    /**
     * Adds an invisible signature field (named fieldName, or SignatureN when null) whose /Contents
     * the content signer fills from the bytes that /ByteRange covers, and writes the PDF out through
     * the stamper, with the security store it collected.
     */
    public void sign(String subFilter, int estimatedSize, String name, SignatureInterface content) throws IOException {
        try (PDDocument doc = PDDocument.load(stamper.reader.bytes); SignatureOptions options = new SignatureOptions()) {
            if (stamper.ltvVerification != null) stamper.ltvVerification.addTo(doc);
            Set<String> taken = new HashSet<>();
            if (doc.getDocumentCatalog().getAcroForm() != null)
                for (PDField f : doc.getDocumentCatalog().getAcroForm().getFieldTree()) taken.add(f.getFullyQualifiedName());
            int n = 1;
            while (name == null && taken.contains("Signature" + n)) n++;
            fieldName = name != null ? name : "Signature" + n;

            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(COSName.getPDFName(subFilter));
            if ("ETSI.RFC3161".equals(subFilter)) signature.getCOSObject().setItem(COSName.TYPE, COSName.DOC_TIME_STAMP);
            signature.setSignDate(Calendar.getInstance());
            if (estimatedSize > 0) options.setPreferredSignatureSize(estimatedSize);
            doc.addSignature(signature, content, options);
            for (PDField f : doc.getDocumentCatalog().getAcroForm().getFieldTree())
                if (f.getCOSObject().getDictionaryObject(COSName.V) == signature.getCOSObject()) f.setPartialName(fieldName);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.saveIncremental(out);
            stamper.write(out.toByteArray());
        }
    }
}

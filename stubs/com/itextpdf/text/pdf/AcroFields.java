/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: the signature fields of a PDF read with PDFBox.
 */
package com.itextpdf.text.pdf;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

public class AcroFields {

    private final PDDocument doc;

    AcroFields(PDDocument doc) {
        this.doc = doc;
    }

    /** The names of the signature fields that hold a signature, in the order the form lists them. */
    public ArrayList<String> getSignatureNames() {
        ArrayList<String> names = new ArrayList<>();
        for (PDSignatureField field : fields())
            if (field.getSignature() != null) names.add(field.getFullyQualifiedName());
        return names;
    }

    /** The signature dictionary (/V) of the named field, or null. */
    public PdfDictionary getSignatureDictionary(String name) {
        for (PDSignatureField field : fields()) {
            PDSignature sig = field.getSignature();
            if (sig != null && field.getFullyQualifiedName().equals(name)) return new PdfDictionary(sig.getCOSObject());
        }
        return null;
    }

    private List<PDSignatureField> fields() {
        try {
            return doc.getSignatureFields();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls, handed on to PDFBox 2.0: the PDF is saved as an
 * incremental update holding a new signature field and dictionary whose /Contents placeholder
 * (estimatedSize bytes, written as hex zeros) and computed /ByteRange the caller fills in later.
 */
package com.itextpdf.signatures;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.Calendar;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

public class PdfSigner {

    private final PdfReader reader;
    private final OutputStream out;
    private final PdfSignatureAppearance appearance = new PdfSignatureAppearance();
    private Calendar signDate = Calendar.getInstance();
    private String fieldName;

    /** PDFBox signs by incremental update only, which is the append mode the properties ask for. */
    public PdfSigner(PdfReader reader, OutputStream out, StampingProperties properties) {
        this.reader = reader;
        this.out = out;
    }

    public PdfSignatureAppearance getSignatureAppearance() { return appearance; }

    public void setSignDate(Calendar signDate) { this.signDate = signDate; }

    public void setFieldName(String fieldName) { this.fieldName = fieldName; }

    /**
     * This gives null until setFieldName is called, and signing does not update it, unlike iText,
     * whose PdfSigner already holds a free generated name when it is constructed.
     */
    public String getFieldName() { return fieldName; }

    /** Writes the PDF with the new, not yet filled signature to the output stream. */
    public void signExternalContainer(ExternalBlankSignatureContainer container, int estimatedSize)
            throws IOException {
        try (PDDocument doc = PDDocument.load(reader.getBytes());
             SignatureOptions options = new SignatureOptions()) {
            PDSignature signature = new PDSignature();
            signature.setFilter(container.getFilter().toCOSName());
            signature.setSubFilter(container.getSubFilter().toCOSName());
            if ("ETSI.RFC3161".equals(container.getSubFilter().getValue()))
                signature.getCOSObject().setItem(COSName.TYPE, COSName.DOC_TIME_STAMP);
            signature.setReason(appearance.getReason());
            signature.setLocation(appearance.getLocation());
            signature.setSignDate(signDate);

            int pageIndex = appearance.getPageNumber() - 1;
            options.setPage(pageIndex);
            options.setPreferredSignatureSize(estimatedSize);
            if (appearance.getPageRect() != null)
                options.setVisualSignature(visualTemplate(doc.getPage(pageIndex), appearance));
            doc.addSignature(signature, options);

            if (fieldName != null) {
                for (PDField field : doc.getDocumentCatalog().getAcroForm().getFieldTree()) {
                    if (field instanceof PDSignatureField
                            && field.getCOSObject().getDictionaryObject(COSName.V) == signature.getCOSObject())
                        field.setPartialName(fieldName);
                }
            }
            ExternalSigningSupport external = doc.saveIncrementalForExternalSigning(out);
            external.setSignature(new byte[0]);
        }
    }

    /** A one-page PDF whose signature widget holds the layer-2 text, as PDFBox takes a visible signature. */
    private static InputStream visualTemplate(PDPage page, PdfSignatureAppearance appearance) throws IOException {
        Rectangle r = appearance.getPageRect();
        PDRectangle rect = new PDRectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(page.getMediaBox()));
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDSignatureField field = new PDSignatureField(form);
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(rect);
            form.getFields().add(field);

            PDFormXObject xobject = new PDFormXObject(new PDStream(doc));
            xobject.setResources(new PDResources());
            xobject.setFormType(1);
            xobject.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
            PDAppearanceStream stream = new PDAppearanceStream(xobject.getCOSObject());
            PDAppearanceDictionary ap = new PDAppearanceDictionary();
            ap.setNormalAppearance(stream);
            widget.setAppearance(ap);

            // A null layer-2 text draws nothing here, unlike iText, which then builds a default
            // description text for the visible signature.
            String text = appearance.getLayer2Text() == null ? "" : appearance.getLayer2Text();
            String[] lines = text.split("\n");
            PDFont font = PDType1Font.HELVETICA;
            float widest = 1;
            for (int i = 0; i < lines.length; i++) {
                lines[i] = encodable(font, lines[i]);
                widest = Math.max(widest, font.getStringWidth(lines[i]) / 1000);
            }
            float size = Math.min(Math.min(12, (rect.getHeight() - 4) / (lines.length * 1.2f)),
                    (rect.getWidth() - 4) / widest);
            try (PDPageContentStream cs = new PDPageContentStream(doc, stream)) {
                cs.beginText();
                cs.setFont(font, size);
                cs.setLeading(size * 1.2f);
                cs.newLineAtOffset(2, rect.getHeight() - 2 - size);
                for (String line : lines) {
                    cs.showText(line);
                    cs.newLine();
                }
                cs.endText();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            doc.save(bytes);
            return new ByteArrayInputStream(bytes.toByteArray());
        }
    }

    /** The text with each letter the standard font lacks written without its accent, or as '?'. */
    private static String encodable(PDFont font, String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String s = c == '\u0131' ? "i" : String.valueOf(c);
            if (!canEncode(font, s)) s = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            sb.append(canEncode(font, s) ? s : "?");
        }
        return sb.toString();
    }

    private static boolean canEncode(PDFont font, String s) {
        try {
            font.encode(s);
            return !s.isEmpty();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}

/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a font named as one of PDFBox's 14 standard fonts, or a
 * font file by its path.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class BaseFont {

    private static final PDType1Font[] STANDARD = {PDType1Font.TIMES_ROMAN, PDType1Font.TIMES_BOLD,
            PDType1Font.TIMES_ITALIC, PDType1Font.TIMES_BOLD_ITALIC, PDType1Font.HELVETICA, PDType1Font.HELVETICA_BOLD,
            PDType1Font.HELVETICA_OBLIQUE, PDType1Font.HELVETICA_BOLD_OBLIQUE, PDType1Font.COURIER,
            PDType1Font.COURIER_BOLD, PDType1Font.COURIER_OBLIQUE, PDType1Font.COURIER_BOLD_OBLIQUE,
            PDType1Font.SYMBOL, PDType1Font.ZAPF_DINGBATS};

    private final String name;
    private final String encoding;
    private final boolean embedded;

    private BaseFont(String name, String encoding, boolean embedded) {
        this.name = name;
        this.encoding = encoding;
        this.embedded = embedded;
    }

    /** Fails with DocumentException when the name is neither a standard font nor a font file. */
    public static BaseFont createFont(String name, String encoding, boolean embedded)
            throws DocumentException, IOException {
        for (PDType1Font f : STANDARD)
            if (f.getName().equals(name)) return new BaseFont(name, encoding, embedded);
        if (name != null && new File(name).isFile()) return new BaseFont(name, encoding, embedded);
        throw new DocumentException("Font '" + name + "' is not recognized.");
    }

    public String getName() { return name; }

    public String getEncoding() { return encoding; }

    public boolean isEmbedded() { return embedded; }
}

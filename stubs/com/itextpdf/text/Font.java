/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a font of a given base font.
 */
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font {

    private final BaseFont baseFont;

    public Font(BaseFont baseFont) {
        this.baseFont = baseFont;
    }

    public BaseFont getBaseFont() { return baseFont; }
}

/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls, on a PDFBox page.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.Rectangle;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PdfPage {

    private final PDPage page;

    PdfPage(PDPage page) {
        this.page = page;
    }

    /** The media box, with width and height swapped on a page turned by 90 or 270 degrees. */
    public Rectangle getPageSizeWithRotation() {
        PDRectangle box = page.getMediaBox();
        boolean turned = page.getRotation() % 180 != 0;
        return turned
                ? new Rectangle(box.getLowerLeftY(), box.getLowerLeftX(), box.getHeight(), box.getWidth())
                : new Rectangle(box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight());
    }
}

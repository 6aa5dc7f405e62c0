/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls, on a PDFBox array.
 */
package com.itextpdf.text.pdf;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSStream;

public class PdfArray {

    private final COSArray array;

    PdfArray(COSArray array) {
        this.array = array;
    }

    public int size() { return array.size(); }

    /** The stream at this index, or null when it holds something else. */
    public PRStream getAsStream(int idx) {
        COSBase item = array.getObject(idx);
        return item instanceof COSStream ? new PRStream((COSStream) item) : null;
    }
}

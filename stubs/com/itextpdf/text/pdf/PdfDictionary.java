/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls, on a PDFBox dictionary; each getter answers null when
 * the key is missing or holds another type.
 */
package com.itextpdf.text.pdf;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;

public class PdfDictionary {

    private final COSDictionary dictionary;

    PdfDictionary(COSDictionary dictionary) {
        this.dictionary = dictionary;
    }

    COSDictionary cos() { return dictionary; }

    public PdfName getAsName(PdfName key) {
        COSBase v = dictionary.getDictionaryObject(key.cos());
        return v instanceof COSName ? new PdfName(((COSName) v).getName()) : null;
    }

    public PdfString getAsString(PdfName key) {
        COSBase v = dictionary.getDictionaryObject(key.cos());
        return v instanceof COSString ? new PdfString((COSString) v) : null;
    }

    public PdfArray getAsArray(PdfName key) {
        COSBase v = dictionary.getDictionaryObject(key.cos());
        return v instanceof COSArray ? new PdfArray((COSArray) v) : null;
    }
}

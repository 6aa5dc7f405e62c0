/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: it collects validation data per signature and writes
 * it as the document security store (/DSS with /Certs, /CRLs, /OCSPs and, per signature, a /VRI
 * entry under the upper-case hex SHA-1 of its /Contents), keeping what the store already holds.
 */
package com.itextpdf.text.pdf.security;

import com.itextpdf.text.pdf.PdfStamper;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

public class LtvVerification {

    private final PdfStamper stamper;
    private final Map<String, List<Collection<byte[]>>> entries = new LinkedHashMap<>();

    public LtvVerification(PdfStamper stamper) {
        this.stamper = stamper;
    }

    /** Validation data for the signature of this field; written when the stamper closes. */
    public boolean addVerification(String signatureName, Collection<byte[]> ocsps, Collection<byte[]> crls,
                                   Collection<byte[]> certs) throws IOException {
        if (findContents(stamper.getDocument(), signatureName) == null)
            throw new IOException("no signature field " + signatureName);
        entries.put(signatureName, List.of(ocsps, crls, certs));
        return true;
    }

    /** The store's earlier entries are always kept: nothing more to do. */
    public void merge() {}

    /** Writes the collected data into the /DSS of this document. */
    public void addTo(PDDocument doc) throws IOException {
        COSDictionary catalog = doc.getDocumentCatalog().getCOSObject();
        COSDictionary dss = child(catalog, "DSS");
        COSDictionary vri = child(dss, "VRI");
        for (Map.Entry<String, List<Collection<byte[]>>> e : entries.entrySet()) {
            COSDictionary v = new COSDictionary();
            v.setItem("OCSP", streams(doc, e.getValue().get(0), array(dss, "OCSPs")));
            v.setItem("CRL", streams(doc, e.getValue().get(1), array(dss, "CRLs")));
            v.setItem("Cert", streams(doc, e.getValue().get(2), array(dss, "Certs")));
            vri.setItem(sha1Hex(findContents(doc, e.getKey())), v);
        }
    }

    private static byte[] findContents(PDDocument doc, String name) throws IOException {
        for (PDSignatureField f : doc.getSignatureFields())
            if (f.getFullyQualifiedName().equals(name) && f.getSignature() != null) {
                COSBase c = f.getSignature().getCOSObject().getDictionaryObject(COSName.CONTENTS);
                return c instanceof COSString ? ((COSString) c).getBytes() : null;
            }
        return null;
    }

    private static COSDictionary child(COSDictionary parent, String key) {
        parent.setNeedToBeUpdated(true);
        COSDictionary d = parent.getCOSDictionary(COSName.getPDFName(key));
        if (d == null) {
            d = new COSDictionary();
            parent.setItem(key, d);
        }
        d.setNeedToBeUpdated(true);
        return d;
    }

    private static COSArray array(COSDictionary parent, String key) {
        COSBase a = parent.getDictionaryObject(key);
        COSArray array = a instanceof COSArray ? (COSArray) a : new COSArray();
        parent.setItem(key, array);
        array.setNeedToBeUpdated(true);
        return array;
    }

    /** Each item as a new stream, added to the store's array too; the signature's own array back. */
    private static COSArray streams(PDDocument doc, Collection<byte[]> items, COSArray all) throws IOException {
        COSArray own = new COSArray();
        if (items == null) return own;
        for (byte[] item : items) {
            COSStream s = doc.getDocument().createCOSStream();
            try (OutputStream out = s.createOutputStream()) {
                out.write(item);
            }
            own.add(s);
            all.add(s);
        }
        return own;
    }

    private static String sha1Hex(byte[] data) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: what PdfSigner writes into the signature dictionary
 * and, when a page rectangle is set, the visible text of the signature field.
 */
package com.itextpdf.signatures;

import com.itextpdf.kernel.geom.Rectangle;

public class PdfSignatureAppearance {

    /** How the visible signature is drawn; DESCRIPTION shows the layer-2 text alone. */
    public enum RenderingMode { DESCRIPTION }

    private String reason;
    private String location;
    private int pageNumber = 1;
    private RenderingMode renderingMode = RenderingMode.DESCRIPTION;
    private String layer2Text;
    private Rectangle pageRect;

    public PdfSignatureAppearance setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public PdfSignatureAppearance setLocation(String location) {
        this.location = location;
        return this;
    }

    /** The 1-based page of the signature field. */
    public PdfSignatureAppearance setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public PdfSignatureAppearance setRenderingMode(RenderingMode renderingMode) {
        this.renderingMode = renderingMode;
        return this;
    }

    public PdfSignatureAppearance setLayer2Text(String text) {
        this.layer2Text = text;
        return this;
    }

    /** The field's rectangle on its page; without one the signature is invisible. */
    public PdfSignatureAppearance setPageRect(Rectangle pageRect) {
        this.pageRect = pageRect;
        return this;
    }

    public String getReason() { return reason; }

    public String getLocation() { return location; }

    public int getPageNumber() { return pageNumber; }

    public RenderingMode getRenderingMode() { return renderingMode; }

    public String getLayer2Text() { return layer2Text; }

    public Rectangle getPageRect() { return pageRect; }
}

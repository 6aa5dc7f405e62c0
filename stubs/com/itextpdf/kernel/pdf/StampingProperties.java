/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls.
 */
package com.itextpdf.kernel.pdf;

public class StampingProperties {

    private boolean appendMode;

    /** Asks for an incremental update that leaves the earlier bytes of the file as they are. */
    public StampingProperties useAppendMode() {
        appendMode = true;
        return this;
    }

    public boolean isAppendMode() { return appendMode; }
}

/*
 * Stand-in for the iText 7 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls; a plain rectangle in PDF user-space units.
 */
package com.itextpdf.kernel.geom;

public class Rectangle {

    private final float x, y, width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }
}

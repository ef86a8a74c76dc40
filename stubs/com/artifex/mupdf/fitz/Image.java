// Stands in for MuPDF's fitz Image (native renderer, not on Maven Central): an image a page draws,
// held as its pixels.
package com.artifex.mupdf.fitz;

public class Image {
    private final Pixmap pixmap;

    Image(Pixmap pixmap) {
        this.pixmap = pixmap;
    }

    public Pixmap toPixmap() {
        return pixmap;
    }
}

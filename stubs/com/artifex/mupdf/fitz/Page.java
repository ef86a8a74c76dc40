// Stands in for MuPDF's fitz Page (native renderer, not on Maven Central): a page of the stand-in
// renderer has its size and is blank, with no text and no links.
package com.artifex.mupdf.fitz;

public class Page {
    private final Rect bounds;

    Page(float width, float height) {
        bounds = new Rect(0, 0, width, height);
    }

    public Rect getBounds() {
        return new Rect(bounds.x0, bounds.y0, bounds.x1, bounds.y1);
    }

    public Link[] getLinks() {
        return new Link[0];
    }

    public StructuredText toStructuredText() {
        return new StructuredText();
    }

    /** Draws the page on the device: a blank page draws nothing. */
    public void run(Device device, Matrix ctm) {
    }
}

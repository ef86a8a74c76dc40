// Stands in for MuPDF's fitz Link (native renderer, not on Maven Central): a link area of a page and
// where it leads; the stand-in renderer reads no links, so its pages have none.
package com.artifex.mupdf.fitz;

public class Link {
    public Rect bounds;
    public String uri;

    Link(Rect bounds, String uri) {
        this.bounds = bounds;
        this.uri = uri;
    }

    /** A link with a URI scheme (e.g. "https:") leads out of the document; "#..." stays inside. */
    public boolean isExternal() {
        return uri != null && uri.matches("[A-Za-z][A-Za-z0-9+.-]*:.*");
    }
}

// Stands in for MuPDF's fitz Outline (native renderer, not on Maven Central): an entry of a
// document's table of contents with its sub-entries (an EPUB's navigation points in the stand-in renderer).
package com.artifex.mupdf.fitz;

public class Outline {
    public String title;
    public String uri;
    public Outline[] down;

    Outline() {
    }
}

// Stands in for MuPDF's fitz Outline (native renderer, not on Maven Central): an entry of a
// document's table of contents with its sub-entries; the stand-in renderer reads no outline.
package com.artifex.mupdf.fitz;

public class Outline {
    public String title;
    public String uri;
    public Outline[] down;

    Outline() {
    }
}

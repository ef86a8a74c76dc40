// Stands in for MuPDF's fitz Location (native renderer, not on Maven Central): a page of a chapter.
package com.artifex.mupdf.fitz;

public class Location {
    public final int chapter;
    public final int page;

    public Location(int chapter, int page) {
        this.chapter = chapter;
        this.page = page;
    }
}

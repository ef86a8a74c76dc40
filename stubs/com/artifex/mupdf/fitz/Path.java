// Stands in for MuPDF's fitz Path (native renderer, not on Maven Central): a type of the drawing
// device's calls, which the stand-in renderer never makes (its pages draw only their text, themselves).
package com.artifex.mupdf.fitz;

public class Path {

    private Path() {
    }
}

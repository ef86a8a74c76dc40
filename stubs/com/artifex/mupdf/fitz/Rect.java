// Stands in for MuPDF's fitz Rect (native renderer, not on Maven Central): a rectangle from
// (x0, y0) to (x1, y1) in page units.
package com.artifex.mupdf.fitz;

public class Rect {
    public float x0, y0, x1, y1;

    public Rect(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public boolean contains(float x, float y) {
        return x >= x0 && x < x1 && y >= y0 && y < y1;
    }
}

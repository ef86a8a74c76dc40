// Stands in for MuPDF's fitz Matrix (native renderer, not on Maven Central): an affine transform
// [a b c d e f], x' = a*x + c*y + e, y' = b*x + d*y + f.
package com.artifex.mupdf.fitz;

public class Matrix {
    public float a, b, c, d, e, f;

    public Matrix(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}

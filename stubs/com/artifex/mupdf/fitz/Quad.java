// Stands in for MuPDF's fitz Quad (native renderer, not on Maven Central): the four corners of a
// character's box (upper/lower, left/right).
package com.artifex.mupdf.fitz;

public class Quad {
    public float ul_x, ul_y, ur_x, ur_y, ll_x, ll_y, lr_x, lr_y;

    /** The smallest rectangle holding the four corners. */
    public Rect toRect() {
        return new Rect(Math.min(Math.min(ul_x, ur_x), Math.min(ll_x, lr_x)),
                Math.min(Math.min(ul_y, ur_y), Math.min(ll_y, lr_y)),
                Math.max(Math.max(ul_x, ur_x), Math.max(ll_x, lr_x)),
                Math.max(Math.max(ul_y, ur_y), Math.max(ll_y, lr_y)));
    }
}

// Stands in for MuPDF's fitz AndroidDrawDevice (native renderer, not on Maven Central): draws a page
// of the stand-in renderer as a bitmap of the page's size: its background, and each character of
// its text in its box (EPUB pages take the face and colours the reader set).
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;

public final class AndroidDrawDevice {

    private AndroidDrawDevice() {
    }

    /** The scale that makes the page the given number of pixels wide. */
    public static Matrix fitPageWidth(Page page, int width) {
        Rect bounds = page.getBounds();
        float zoom = width / (bounds.x1 - bounds.x0);
        return new Matrix(zoom, 0, 0, zoom, 0, 0);
    }

    public static Bitmap drawPage(Page page, Matrix ctm) {
        Rect bounds = page.getBounds();
        int width = Math.round((bounds.x1 - bounds.x0) * ctm.a);
        int height = Math.round((bounds.y1 - bounds.y0) * ctm.d);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ctm.a, ctm.d);
        page.draw(canvas);
        return bitmap;
    }
}

// Stands in for MuPDF's fitz Page (native renderer, not on Maven Central): a page of the stand-in
// renderer has its size and its lines of text, each character in its box; it has no links and no
// images.
package com.artifex.mupdf.fitz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final Rect bounds;
    /** The document whose face and colours the text takes (an EPUB's), or null for the defaults. */
    final Document style;
    final List<StructuredText.TextChar[]> lines = new ArrayList<>();

    Page(float width, float height) {
        this(width, height, null);
    }

    Page(float width, float height, Document style) {
        bounds = new Rect(0, 0, width, height);
        this.style = style;
    }

    void addLine(List<StructuredText.TextChar> chars) {
        if (!chars.isEmpty())
            lines.add(chars.toArray(new StructuredText.TextChar[0]));
    }

    public Rect getBounds() {
        return new Rect(bounds.x0, bounds.y0, bounds.x1, bounds.y1);
    }

    public Link[] getLinks() {
        return new Link[0];
    }

    /** One block a line; the callers sort a line's characters, so each gets a copy. */
    public StructuredText toStructuredText() {
        StructuredText.TextBlock[] blocks = new StructuredText.TextBlock[lines.size()];
        for (int i = 0; i < blocks.length; i++) {
            StructuredText.TextLine line = new StructuredText.TextLine();
            line.chars = lines.get(i).clone();
            blocks[i] = new StructuredText.TextBlock();
            blocks[i].lines = new StructuredText.TextLine[] {line};
        }
        return new StructuredText(blocks);
    }

    /**
     * Draws the page in page units for AndroidDrawDevice: its background, then each character in
     * its box, the baseline a fifth of the size above the box's foot.
     */
    public void draw(Canvas canvas) {
        canvas.drawColor(style == null ? Color.WHITE : style.background());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style == null ? Color.BLACK : style.foreground());
        paint.setTypeface(style == null ? Typeface.DEFAULT : style.typeface());
        for (StructuredText.TextChar[] line : lines)
            for (StructuredText.TextChar tc : line) {
                Rect box = tc.quad.toRect();
                paint.setTextSize(tc.size);
                canvas.drawText(new String(Character.toChars(tc.c)), box.x0, box.y1 - tc.size / 5, paint);
            }
    }

    /** Runs the page on a device: its text is drawn by AndroidDrawDevice, so no call reaches it. */
    public void run(Device device, Matrix ctm) {
    }
}

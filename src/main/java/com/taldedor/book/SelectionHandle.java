/*
 * Builds the square touch and drawing rect for one selection handle beside a glyph: start handles
 * sit above the glyph, end handles below, and mirrored swaps which glyph edge they center on.
 */
package com.taldedor.book;

import android.graphics.RectF;

import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.widget.Glyph;

class SelectionHandle {

    private static final int handleSize = ScreenUtils.dpToPxApp(35);
    public HandleKind kind;
    Glyph item;
    private boolean mirrored;
    private RectF cachedRect;

    SelectionHandle(HandleKind kind, Glyph item, boolean mirrored) {
        this.kind = kind;
        this.item = item;
        this.mirrored = mirrored;
    }

    private RectF createEndHandleRect(float scale) {
        float left = item.getLeft() * scale - handleSize / 2;
        if (mirrored) {
            left = item.getRight() * scale - handleSize / 2;
        }
        // The end handle starts a tenth of its size below the glyph bottom, or a tenth above it
        // for PDF_END.
        float top = item.getBottom() * scale + (kind == HandleKind.PDF_END ? -handleSize : handleSize) * .1f;
        return new RectF(left, top, left + handleSize, top + handleSize);
    }

    private RectF createHandleRect(float scale) {
        if (kind == HandleKind.START || kind == HandleKind.PDF_STRAT) {
            return createStartHandleRect(scale);
        }
        return createEndHandleRect(scale);
    }

    private RectF createStartHandleRect(float scale) {
        float left = item.getRight() * scale - handleSize / 2;
        if (mirrored) {
            left = item.getLeft() * scale - handleSize / 2;
        }
        // Sits 0.9 of its size above the glyph top, so its lower tenth overlaps the glyph.
        float top = item.getTop() * scale - handleSize * 0.9f;
        return new RectF(left, top, left + handleSize, top + handleSize);
    }

    public RectF getRect() {
        return getScaledRect(1.0f);
    }

    public RectF getScaledRect(float scale) {
        // Only the first call computes the rect; later calls return it unchanged even with a
        // different scale.
        if (cachedRect == null) {
            cachedRect = createHandleRect(scale);
        }
        return cachedRect;
    }

    enum HandleKind {
        START,
        END,
        PDF_STRAT,
        PDF_END
    }
}

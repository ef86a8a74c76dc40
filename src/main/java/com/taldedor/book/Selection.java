/*
 * Tracks a text selection as an inclusive index range over a list of glyphs and paints it:
 * drawScaled fills line-merged highlight rectangles first, then draws the two handle bitmaps on
 * top. setStart and setEnd map a glyph to its list index and, when the range ends up reversed,
 * swap the indices and flip which handle is active. hitTestHandle marks the touched handle active
 * for isStartSelected and isEndSelected to report.
 */
package com.taldedor.book;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.widget.Glyph;

import app.resources.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class Selection {

    public enum SelectionMode {READING, SELECTED}

    /**
     * Raw list whose elements are cast to Glyph wherever they are read; startIndex and endIndex
     * index into it inclusively.
     */
    private final List items;

    private int startIndex;

    private int endIndex;

    private Paint paint;

    private boolean isPdf;

    private SelectionHandle.HandleKind activeHandle;

    /**
     * Passed to each SelectionHandle as its mirrored flag; setStartIndex recomputes it from the
     * glyph after the start.
     */
    boolean continuesLine = false;

    Bitmap handleUp;
    Bitmap handleDown;


    Selection(List items) {
        this(items, false);
    }

    Selection(List items, boolean isPdf) {
        activeHandle = SelectionHandle.HandleKind.END;
        this.handleUp = BitmapFactory.
                decodeResource(PlayerApp. getAppContext ().getResources(),
                      DrawableIds.handle_up);
        this.handleDown = BitmapFactory.
                decodeResource(PlayerApp. getAppContext ().getResources(),
                      DrawableIds.handle_down);
        this.items = items;
        paint = new Paint();
        this.isPdf = isPdf;
        // For PDFs, 100 << 24 is added to the ARGB color int, which adds 100 to its alpha byte.
        paint.setColor(PreferenceStore.getInstance().getBlueColor() + (isPdf ? 100 << 24 : 0));
    }

    private void drawHandleDown(RectF rect, Canvas canvas, Paint paint) {
        // Centers the bitmap in rect by offsetting half of the spare width and height.
        float left = rect.left + (rect.width() - handleUp.getWidth()) / 2;
        float top = rect.top + (rect.height() - handleUp.getHeight()) / 2;
        canvas.drawBitmap(handleDown, left, top, paint);
    }

    private void drawHandleUp(RectF rect, Canvas canvas, Paint paint) {
        float left = rect.left + (rect.width() - handleUp.getWidth()) / 2;
        float top = rect.top + (rect.height() - handleUp.getHeight()) / 2;
        canvas.drawBitmap(handleUp, left, top, paint);
    }

    private void selectEndHandle() {
        activeHandle = SelectionHandle.HandleKind.END;
    }

    private void swapHandles() {
        int startTmp = startIndex;
        // Called with false so it cannot re-enter swapHandles, and it recomputes continuesLine for
        // the new start.
        setStartIndex(endIndex, false);
        endIndex = startTmp;

        // The dragged index now sits at the opposite end, so the active handle flips with it; e.g.
        // dragging END back to 3 while start is 8 gives start 3, end 8, START active.
        activeHandle = activeHandle == SelectionHandle.HandleKind.END ?
                SelectionHandle.HandleKind.START : SelectionHandle.HandleKind.END;
    }

    /**
     * Merges runs of consecutive glyphs into one rectangle per visual line, scaled by f; a run
     * continues while a glyph's top and bottom both lie within a third of the first glyph's height
     * of that first glyph's. E.g. height 30, tops 100 and 108: the gap 8 is under 10, so they
     * merge.
     */
    public static List<RectF> groupLines(List<Glyph> glyphs, int startIndex, int endIndex, float f) {
        List<RectF> rects = new ArrayList<>();

        for (int i = startIndex; i <= endIndex; ++i) {
            Glyph currentGlyph = glyphs.get(i);
            float left = currentGlyph.getLeft();
            float right = currentGlyph.getRight();
            float top = currentGlyph.getTop();
            float bottom = currentGlyph.getBottom();
            for (int j = i + 1; j <= endIndex; ++j) {
                Glyph nextGlyph = glyphs.get(j);
                if (Math.abs(currentGlyph.getTop() - nextGlyph.getTop()) < currentGlyph.getHeight() / 3f
                        && Math.abs(currentGlyph.getBottom() - nextGlyph.getBottom()) < currentGlyph.getHeight() / 3f) {
                    left = Math.min(left, nextGlyph.getLeft());
                    right = Math.max(right, nextGlyph.getRight());
                    top = Math.min(top, nextGlyph.getTop());
                    bottom = Math.max(bottom, nextGlyph.getBottom());
                    // Moving i to the merged glyph makes the outer ++i resume after the run.
                    i = j;
                } else {
                    break;
                }
            }
            rects.add(new RectF(left * f, top * f, right * f, bottom * f));
        }

        return rects;
    }

    private void drawHandles(Canvas canvas, float scale) {
        // Bitmaps are drawn with a fresh default Paint, not the highlight paint.
        Paint paint = new Paint();
        this.paint.setStrokeWidth(3);
        drawHandleUp(getStartHandle().getScaledRect(scale), canvas, paint);
        drawHandleDown(getEndHandle().getScaledRect(scale), canvas, paint);
    }

    private void drawHighlights(Canvas canvas, float scale) {
        int margin = ScreenUtils.dpToPxApp(2);
        List<RectF> rects = groupLines(items, startIndex, endIndex, scale);
        for (RectF r : rects) {
            // Pads each line by margin sideways; non-PDF lines also get 2 margins above and 6
            // below, so with margin 4 px a line grows 8 px up and 24 px down, while PDF lines get
            // no vertical padding.
            RectF rect = new RectF(r.left - margin, r.top - margin * 2 * (isPdf ? 0 : 1),
                    r.right + margin, r.bottom + margin * 2 * 3 * (isPdf ? 0 : 1));
            canvas.drawRect(rect, paint);
        }
    }

    private void selectStartHandle() {
        activeHandle = SelectionHandle.HandleKind.START;
    }

    SelectionHandle getEndHandle() {
        // A new handle is built on each call because SelectionHandle keeps the first rect it
        // computes, while the indices or scale may have changed.
        Glyph endItem = (Glyph) items.get(endIndex);
        return new SelectionHandle(isPdf ? SelectionHandle.HandleKind.PDF_END : SelectionHandle.HandleKind.END, endItem, continuesLine);
    }

    public int getEndIndex() {
        return endIndex;
    }

    public RectF getBounds(float scale) {
        // If items is null, the range is reversed or start is past the list, this unscaled rect
        // keeps left above right, which RectF.contains treats as empty.
        RectF r = new RectF(Float.MAX_VALUE, Float.MAX_VALUE,
                Float.MIN_VALUE, Float.MIN_VALUE);
        if (items != null) {
            if (startIndex < items.size() && startIndex <= endIndex) {
                for (int i = startIndex; i <= endIndex; i++) {
                    Glyph item = (Glyph) items.get(i);
                    r.left = Math.min(r.left, item.getLeft());
                    r.right = Math.max(r.right, item.getRight());
                    r.top = Math.min(r.top, item.getTop());
                    r.bottom = Math.max(r.bottom, item.getBottom());
                }
                r.set(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale);
            }
        }
        return r;
    }

    SelectionHandle getStartHandle() {
        Glyph startItem = (Glyph) items.get(startIndex);
        return new SelectionHandle(isPdf ? SelectionHandle.HandleKind.PDF_STRAT : SelectionHandle.HandleKind.START
                , startItem,
                continuesLine);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean handleTouch(PointF touch) {
        return hitTestHandle(touch, 1.0f);
    }

    public boolean hitTestHandle(PointF touch, float scale) {
        // The start handle is tested first, so where both rects cover the touch the start handle
        // wins.
        if (getStartHandle().getScaledRect(scale).contains(touch.x, touch.y)) {
            selectStartHandle();
            PlayerApp.log("READER_VIEW_SELECTED_AREA", "start selected");
            return true;
        } else if (getEndHandle().getScaledRect(scale).contains(touch.x, touch.y)) {
            selectEndHandle();
            PlayerApp.log("READER_VIEW_SELECTED_AREA", "end selected");
            return true;
        } else {
            return false;
        }
    }

    public boolean isEndSelected() {
        return activeHandle == SelectionHandle.HandleKind.END;
    }

    public boolean isStartSelected() {
        return activeHandle == SelectionHandle.HandleKind.START;
    }

    public void draw(Canvas canvas) {
        drawScaled(canvas, 1.0f);
    }

    public void drawScaled(Canvas canvas, float scale) {
        drawHighlights(canvas, scale);
        drawHandles(canvas, scale);
    }

    public void reset() {
        // Collapses the selection to the first item with END active; continuesLine keeps its last
        // value.
        startIndex = 0;
        endIndex = 0;
        activeHandle = SelectionHandle.HandleKind.END;
    }

    public void setEnd(Glyph lastGlyph) {
        // A null glyph leaves the selection unchanged.
        if (lastGlyph !=null){
            int index = items.indexOf(lastGlyph);
            setEndIndex(index, true);
        }
    }

    void setEndIndex(int endIndex, boolean swapOnReverse) {
        this.endIndex = endIndex;
        // With swapOnReverse false the indices may stay reversed until the other end is set.
        if (swapOnReverse && startIndex > endIndex) {
            swapHandles();
        }
    }

    public void setStart(Glyph firstGlyph) {
        if (firstGlyph !=null) {
            int index = items.indexOf(firstGlyph);
            setStartIndex(index, true);
        }
    }

    void setStartIndex(int startIndex, boolean swapOnReverse) {
        this.startIndex = startIndex;
        // Stays true when start is the last item; otherwise true only if the next glyph has
        // exactly the same top and starts further right.
        continuesLine = true;
        int i = startIndex + 1;
        if (i < items.size()) {
            Glyph g1 = (Glyph) items.get(startIndex);
            Glyph g2 = (Glyph) items.get(i);
            continuesLine = g1.getTop() == g2.getTop() && g1.getLeft() < g2.getLeft();
        }
        if (swapOnReverse && startIndex > endIndex) {
            swapHandles();
        }
    }

    public boolean containsPoint(PointF point, float scale) {
        // A null point counts as outside.
        return point != null ? this.getBounds(scale).contains(point.x, point.y) : false;
    }
}

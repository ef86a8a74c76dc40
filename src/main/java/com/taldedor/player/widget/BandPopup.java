/*
 * Shows a content view in a popup next to an anchor, placed on screen and kept within the display,
 * and lets the user drag it by a handle. Content comes first, from inflateContent or setContent;
 * bindClickListeners, hideViews and setDragHandle look views up inside it, so they must follow it.
 * windowX and windowY are shared between the show methods, which record where the window was put,
 * and the drag handler, which moves it from there. Every show method measures the content before
 * positioning, because the centring and clamping use its measured size.
 */
package com.taldedor.player.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small menu window shown next to an anchor view: the content comes from a layout or a view, a
 * tap on one of the bound views closes the window and goes to the click listener, and a drag
 * handle moves the window on screen.
 */
public class BandPopup extends PopupWindow {
    /**
     * Its location on screen and its resources (display size) drive all placement except
     * show(View), which uses its own parameter.
     */
    private final View anchor;
    private View.OnClickListener clickListener;
    /**
     * Last known screen position of the window; the drag handler starts each drag from these
     * values.
     */
    private int windowX, windowY;

    public BandPopup(View anchor) {
        super(anchor.getContext());
        this.anchor = anchor;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background drawable set, outside touches can dismiss the window; a transparent
        // one adds no visible frame around the content.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View inflateContent(int layoutRes) {
        // With a null parent, the layout's root layout_ attributes are not applied; the popup's
        // WRAP_CONTENT size governs instead.
        View content = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null, false);
        setContentView(content);
        return content;
    }

    public void setContent(View content) {
        setContentView(content);
    }

    /**
     * Read at tap time, so it may be set before or after bindClickListeners.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Ids not found in the content are skipped silently.
     */
    public void bindClickListeners(int... ids) {
        for (int id : ids) {
            View view = getContentView().findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    // Dismiss first, so the listener may open another popup without this one still
                    // showing.
                    dismiss();
                    if (clickListener != null)
                        clickListener.onClick(v);
                });
            }
        }
    }

    /**
     * GONE removes the views from measurement as well, so call this before a show method to get
     * the smaller size.
     */
    public void hideViews(int... ids) {
        for (int id : ids) {
            View view = getContentView().findViewById(id);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setDragHandle(int id) {
        View handle = getContentView().findViewById(id);
        if (handle == null)
            return;
        // Uses raw screen coordinates, which do not change as the window moves. Example: window at
        // (100,200) and finger down at (300,400); a move to (350,380) puts the window at
        // (150,180).
        handle.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = windowX;
                        startY = windowY;
                        // Returning true on down is needed to receive the following move events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        windowX = startX + (int) (event.getRawX() - downX);
                        windowY = startY + (int) (event.getRawY() - downY);
                        // -1 for width and height keeps the current size.
                        update(windowX, windowY, -1, -1);
                        return true;
                }
                return false;
            }
        });
    }

    private void measureContent() {
        // UNSPECIFIED lets the content take its natural size, which the centring and clamping
        // below rely on.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private void showAt(int x, int y) {
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // Clamps so the whole window stays on the display. Example: screen width 1080, content 400
        // wide, x = 900 gives min(900, 680) = 680. Content wider than the screen gives a negative
        // limit, which max turns into 0.
        windowX = Math.max(0, Math.min(x, screenWidth - getContentView().getMeasuredWidth()));
        windowY = Math.max(0, Math.min(y, screenHeight - getContentView().getMeasuredHeight()));
        showAtLocation(anchor, Gravity.NO_GRAVITY, windowX, windowY);
    }

    /**
     * Above the given area of the anchor (in the anchor's coordinates), margin pixels away; below
     * it when there is no room above.
     */
    public void showAboveRect(RectF area, int margin) {
        measureContent();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        // Area coordinates are relative to the anchor, so the anchor's screen location is added.
        // Example: anchor at y 500, area top 100, content 200 high, margin 10 gives y = 390.
        int x = location[0] + (int) area.centerX() - width / 2;
        int y = location[1] + (int) area.top - height - margin;
        // Not enough room above the area, so it goes margin pixels below its bottom; showAt still
        // clamps it to the screen.
        if (y < 0)
            y = location[1] + (int) area.bottom + margin;
        showAt(x, y);
    }

    /**
     * Centred under the anchor, moved by the given offsets.
     */
    public void showCentered(int xOffset, int yOffset) {
        measureContent();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() / 2 - getContentView().getMeasuredWidth() / 2 + xOffset;
        int y = location[1] + anchor.getHeight() + yOffset;
        showAt(x, y);
    }

    public void showBelowAnchor(int xOffset, int yOffset) {
        measureContent();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Only recorded for later drags; the actual drop-down placement is left to PopupWindow.
        windowX = location[0] + xOffset;
        windowY = location[1] + anchor.getHeight() + yOffset;
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public void show(View anchor) {
        measureContent();
        int[] location = new int[2];
        // Uses the anchor passed in, not the one given to the constructor.
        anchor.getLocationOnScreen(location);
        windowX = location[0];
        windowY = location[1] + anchor.getHeight();
        showAsDropDown(anchor);
    }
}

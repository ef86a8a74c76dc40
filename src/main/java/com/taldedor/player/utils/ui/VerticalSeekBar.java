/*
 * Seek bar shown vertically: it swaps width and height when measuring and sizing, and rotates the
 * canvas before the stock drawing. The upDown attribute, true by default, selects the direction.
 * True rotates by 90 degrees and uses the thumb-only drag and click logic along y. False rotates
 * by -90 degrees, and any down, move or up jumps straight to the touched point. Like the
 * horizontal bar, it keeps pressed and dragging flags per gesture, raises fromUser around
 * drag-driven changes, and draws a text label beside the thumb.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import app.resources.ColorRes;
import app.resources.StyleableResources;

import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.ArabicText;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * True from a down that hits the thumb until the following up or cancel. It is used only in
     * top-to-bottom mode.
     */
    boolean pressed = false;
    private boolean dragging = false;
    private int touchSlop;
    private OnSeekBarChangeListener seekListener;
    /**
     * Y of the initial down, compared with later moves against touchSlop.
     */
    float touchDownY = 0;
    /**
     * Read from the upDown style attribute. True puts progress 0 at the top, false puts it at the
     * bottom.
     */
    private boolean upDown = true;
    /**
     * Reused on every draw so that measuring the label allocates nothing.
     */
    Rect textBounds = new Rect();
    private Paint textPaint;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }
    private String thumbText;
    /**
     * Built in dp. In the label frame x shifts across the bar and y along it.
     */
    private Point textOffset;
    private View.OnClickListener thumbClickListener;

    private void initAttributes(AttributeSet attrs, int defStyle) {
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableResources.VerticalSeekBar, defStyle, 0);
            // Stays true when the layout omits the attribute or no attributes are given.
            upDown = a.getBoolean(StyleableResources.VerticalSeekBar_upDown, true);
            a.recycle();
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        textPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.player_color));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textOffset = new Point(ScreenUtils.dpToPxApp(-4), ScreenUtils.dpToPxApp(-2));
    }

    protected synchronized void onMeasure(int widthSpec, int heightSpec) {
        // The superclass measures with the specs swapped, and the result is swapped back. For
        // example, a 40 × 300 area is measured as 300 × 40 and reported as 40 × 300.
        super.onMeasure(heightSpec, widthSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the size swapped, so the superclass lays out its track along the long side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    protected void onDraw(Canvas canvas) {
        // A 90-degree turn puts the start of the stock bar at the top, so progress grows downward.
        // In the other branch, -90 degrees puts the start at the bottom.
        if (upDown) {
            canvas.rotate(90);
            canvas.translate(0, -this.getWidth());
        } else {
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        }

        super.onDraw(canvas);
        // Returning here also avoids the division by getMax() below when max is 0.
        if (thumbText == null || getMax() == 0) return;
        // The text shrinks by 2 dp per character: a 3-character label is 14 dp.
        textPaint.setTextSize(ScreenUtils.dpToPxApp(20 - thumbText.length() * 2));
        textPaint.getTextBounds(thumbText, 0, thumbText.length(), textBounds);
        // Turns the frame again for the label, so that drawText below uses x across the bar and y
        // along it.
        canvas.translate(0, getWidth());
        canvas.rotate(-90);
        int thumbWidth = 0;
        int thumbHeight = 0;
        if (getThumb() != null) {
            thumbWidth = getThumb().getIntrinsicWidth();
            thumbHeight = getThumb().getIntrinsicHeight();
        }
        // Measured along the long side: progress 25, max 100 and a 400 px track without padding
        // give 100.
        int offset = getProgress() * (getHeight() - getPaddingRight() - getPaddingLeft()) / getMax();
        // Centers the text across the thumb's height and places it at the thumb's midpoint along
        // the bar.
        canvas.drawText(thumbText, (thumbHeight - textBounds.width()) / 2 + textOffset.x, offset + thumbWidth / 2 + textOffset.y, textPaint);
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Calls onSizeChanged with the current size after every change; that call swaps the size
        // again before the superclass sees it.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public boolean isFromUser() {
        return fromUser;
    }

    /**
     * fromUser is true only while super.setProgress runs, so onProgressChanged called during that
     * call sees isFromUser() as true.
     */
    private synchronized void setProgressFromUser(int i) {
        fromUser = true;
        super.setProgress(i);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        fromUser = false;
    }

    /**
     * The only difference between this and 'onProgressChanged' event is that
     * "fromUser" flag in this class also becomes true
     * when progress changes by seeking thumb.
     */
    public boolean fromUser;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar ignores touches in both modes.
        if (!isEnabled()) {
            return false;
        }
        // Bottom-to-top mode jumps straight to the touched point on every down, move and up, with
        // no slop, tracking callbacks or thumb click. With max 100 and height 200 without padding,
        // y 50 gives 75.
        if(!upDown) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    setProgressFromUser(getMax() - (int) (getMax() * (event.getY() - getPaddingRight()) / (getHeight() - getPaddingLeft() - getPaddingRight())));
                    break;
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Guards the divisions by getMax() in the hit test and in the progress
                // calculation.
                if (getMax() <= 0) {
                    return false;
                }
                // Same thumb hit test as the horizontal bar, but along y and the padded height.
                double xThumb = this.getPaddingLeft() + this.getProgress() * (this.getHeight() - this.getPaddingLeft() - this.getPaddingRight()) / this.getMax();
                if ((xThumb - this.getThumbOffset() * 1.5) <= event.getY() && event.getY() <= (xThumb + this.getThumbOffset() * 1.5)){
                    pressed = true;
                    touchDownY = event.getY();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(pressed) {
                    if(!dragging) {
                        // Only movement beyond the slop turns a press into a drag, so a small
                        // wobble still counts as a click.
                        if(Math.abs(touchDownY - event.getY()) > touchSlop) {
                            dragging = true;
                            if(seekListener != null) {
                                seekListener.onStartTrackingTouch(this);
                            }
                        }
                    }
                    if(dragging) {
                        // Progress counts from the top: y 100 on a 400 px track without padding
                        // with max 100 gives 25. setProgress clamps values past either end.
                        setProgressFromUser((int) ((event.getY() - getPaddingLeft()) * getMax() / (this.getHeight() - getPaddingLeft() - getPaddingRight())));
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(dragging) {
                    // Applies the final position before onStopTrackingTouch, so the listener sees
                    // the released value.
                    setProgressFromUser((int) ((event.getY() - getPaddingLeft()) * getMax() / (this.getHeight() - getPaddingLeft() - getPaddingRight())));
                    if(seekListener != null) {
                        seekListener.onStopTrackingTouch(this);
                    }
                    pressed = false;
                    dragging = false;
                } else if(pressed) {
                    pressed = false;
                    if(thumbClickListener != null) {
                        thumbClickListener.onClick(this);
                    }
                    // A click returns false after notifying the click listener; the gesture ends
                    // either way.
                    return false;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // onStopTrackingTouch is sent only if onStartTrackingTouch was sent, keeping the
                // start and stop calls paired.
                if(dragging && seekListener != null) {
                    seekListener.onStopTrackingTouch(this);
                }
                pressed = false;
                dragging = false;
                return false;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept locally because onTouchEvent sends the start and stop tracking callbacks itself.
        seekListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    public void setOnThumbClickListener(View.OnClickListener thumbClickListener) {
        this.thumbClickListener = thumbClickListener;
    }

    public void setThumbText(String text) {
        // Redraws so that the new label appears; null hides the label.
        thumbText = text;
        invalidate();
    }

    public String getThumbText() {
        return thumbText;
    }
}

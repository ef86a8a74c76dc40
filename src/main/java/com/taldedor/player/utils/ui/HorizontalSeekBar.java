/*
 * Horizontal seek bar that lets a drag start only on the thumb, can mirror itself for
 * right-to-left layouts, and draws a rotated text label beside the thumb. Touch handling keeps the
 * pressed and dragging flags across one gesture. A down near the thumb arms the bar, movement past
 * the system touch slop starts tracking and sets progress, and an up without a drag counts as a
 * thumb click. Drag-driven changes go through setProgressFromUser, which raises the public
 * fromUser flag only while the progress changes. In RTL mode both drawing and incoming touch x
 * coordinates are mirrored horizontally.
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

public class HorizontalSeekBar extends AppCompatSeekBar {

    /**
     * True from a down that hits the thumb until the following up or cancel; moves are ignored
     * unless it is set.
     */
    boolean pressed = false;
    /**
     * X of the initial down, compared with later moves against touchSlop.
     */
    float touchDownX = 0;
    private String thumbText;
    private Paint textPaint;
    /**
     * Built in dp. onDraw uses y for the horizontal shift and x for the vertical one, because the
     * label is drawn rotated.
     */
    private Point textOffset;
    private boolean rtl = false;
    private boolean dragging = false;
    private int touchSlop;
    private OnSeekBarChangeListener seekListener;
    private View.OnClickListener thumbClickListener;
    /**
     * Reused on every draw so that measuring the label allocates nothing.
     */
    Rect textBounds = new Rect();

    /**
     * The only difference between this and 'onProgressChanged' event is that
     * "fromUser" flag in this class also becomes true
     * when progress changes by seeking thumb.
     */
    public boolean fromUser;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableResources.HorizontalSeekBar, defStyleAttr, 0);
            a.recycle();
        }
        // The system's minimum movement before a pressed thumb becomes a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        textPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.player_color));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textOffset = new Point(ScreenUtils.dpToPxApp(-4), ScreenUtils.dpToPxApp(-2));
    }

    /**
     * fromUser is true only while super.setProgress runs, so a listener's onProgressChanged called
     * during that call sees isFromUser() as true. It is reset right after. The onSizeChanged call
     * with the current size matches what setProgress does.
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
    public boolean isFromUser() {
        return fromUser;
    }

    public String getThumbText() {
        return thumbText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float px = (float) this.getWidth() / 2.f;
        float py = (float) this.getHeight() / 2.f;
        if (rtl) {
            // Mirrors the stock bar around the view center. The second identical scale below
            // cancels it (-1 × -1 = 1), so the label is not mirrored.
            canvas.scale(-1, 1, px, py);
        }
        super.onDraw(canvas);
        if (rtl) {
            canvas.scale(-1, 1, px, py);
        }
        // Returning here also avoids the division by getMax() below when max is 0.
        if (thumbText == null || getMax() == 0) return;
        // The text shrinks by 2 dp per character: a 3-character label is 14 dp.
        textPaint.setTextSize(ScreenUtils.dpToPxApp(20 - thumbText.length() * 2));
        textPaint.getTextBounds(thumbText, 0, thumbText.length(), textBounds);
        int thumbWidth = 0;
        if (getThumb() != null) {
            thumbWidth = getThumb().getIntrinsicWidth();
        }
        int offset;
        if (rtl) {
            // In RTL the label follows the mirrored thumb. With progress 30, max 100 and a 200 px
            // track, the offset is 140 in RTL and 60 otherwise.
            offset = (getMax() - getProgress()) * (getWidth() - getPaddingLeft() - getPaddingRight()) / getMax();
        } else {
            offset = getProgress() * (getWidth() - getPaddingLeft() - getPaddingRight()) / getMax();
        }
        canvas.save();
        canvas.translate(offset + thumbWidth / 2 + textOffset.y, (getHeight() / 2.f) + textOffset.x + 40);
        // Turns the label so that it reads upward beside the thumb.
        canvas.rotate(-90);
        canvas.drawText(thumbText, 0, 0, textPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rtl) {
            // Mirrors x first, so all the hit-testing and progress arithmetic below works as in
            // left-to-right layouts.
            event.setLocation(getWidth() - event.getX(), event.getY());
        }

        if(!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Guards the divisions by getMax() in the hit test and in the progress
                // calculation.
                if (getMax() <= 0) {
                    return false;
                }
                // Integer arithmetic along the padded track: progress 50, width 300 without
                // padding, max 100 gives 150. A down farther than 1.5 thumb offsets from this
                // returns false, so the rest of the gesture is not delivered here.
                double xThumb = this.getPaddingLeft() + this.getProgress() * (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / this.getMax();
                if ((xThumb - this.getThumbOffset() * 1.5) <= event.getX() && event.getX() <= (xThumb + this.getThumbOffset() * 1.5)){
                    pressed = true;
                    touchDownX = event.getX();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(pressed) {
                    if(!dragging) {
                        // Only movement beyond the slop turns a press into a drag, so a small
                        // wobble still counts as a click.
                        if(Math.abs(touchDownX - event.getX()) > touchSlop) {
                            dragging = true;
                            if(seekListener != null) {
                                seekListener.onStartTrackingTouch(this);
                            }
                        }
                    }
                    if(dragging) {
                        // Measured along the padded track: x 150 on width 300 without padding with
                        // max 100 gives 50; values past either end are clamped by setProgress.
                        setProgressFromUser((int) ((event.getX() - getPaddingLeft()) * getMax() / (this.getWidth() - getPaddingLeft() - getPaddingRight())));
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(dragging) {
                    // Applies the final position before onStopTrackingTouch, so the listener sees
                    // the released value.
                    setProgressFromUser((int) ((event.getX() - getPaddingLeft()) * getMax() / (this.getWidth() - getPaddingLeft() - getPaddingRight())));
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
        // Returning true keeps the remaining events of this gesture coming to this view.
        return true;
    }

    /**
     * Takes effect at the next draw or touch; no redraw is requested here.
     */
    public void setIsRtl(boolean isRtl) {
        rtl = isRtl;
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

    @Override
    public synchronized void setProgress(int progress) {
        // Calls onSizeChanged with the current size after every progress change, the same as the
        // drag path does.
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setThumbText(String text) {
        thumbText = text;
        // Redraws so that the new label appears; null hides the label.
        invalidate();
    }
}

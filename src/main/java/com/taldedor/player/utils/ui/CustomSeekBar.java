/*
 * Seek bar that can lie vertically, mirror for right-to-left use and draw a caption by its thumb,
 * with its own touch handling. In vertical mode, onMeasure and onSizeChanged swap width and height
 * so the base class lays out a horizontal bar along the long side, and onDraw rotates the canvas
 * to match. The touch handlers grab the thumb only near its current spot, start tracking past the
 * touch slop, and report start and stop to the change listener and a tap without drag to the thumb
 * click listener.
 */
package com.taldedor.player.utils.ui;

import androidx.core.content.ContextCompat;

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
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;

import app.resources.ColorRes;
import app.resources.StyleableResources;

@SuppressWarnings({"WeakerAccess", "unused", "DefaultLocale", "SameParameterValue", "FieldCanBeLocal"})
public class CustomSeekBar extends AppCompatSeekBar {
    private Paint textPaint;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private View.OnClickListener thumbClickListener;
    // Touch state shared by both handlers: thumbPressed is set on a DOWN near the thumb,
    // touchDownX/Y keep where it landed, and dragging turns true once movement passes touchSlop;
    // UP and CANCEL clear both flags.
    private boolean thumbPressed = false;
    private float touchDownX = 0;
    private float touchDownY = 0;
    private boolean dragging = false;

    private String thumbText;
    private Rect textBounds = new Rect();
    private int touchSlop;
    private boolean vertical = false;
    private boolean rtl = false;
    // In vertical mode, true keeps progress running top to bottom with thumb-only dragging; false
    // runs it bottom to top, and any touch jumps the progress.
    private boolean upDown=true;
    // True only while setProgressFromUser runs, since the base setProgress reports changes to
    // listeners as not from the user.
    public boolean progressFromUser;
    // Pixel nudge for the caption, built from -4dp and -2dp; the horizontal drawer uses x and y
    // crossed because its text is rotated.
    private Point thumbOffset;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void drawHorizontalThumbText(Canvas canvas) {
        float px = (float) getWidth() / 2;
        float py = (float) getHeight() / 2;
        // In RTL the bar is mirrored around the view center for the base drawing, and the second
        // scale undoes it so the caption is not drawn mirrored.
        if (rtl) canvas.scale(-1, 1, px, py);
        super.onDraw(canvas);
        if (rtl) canvas.scale(-1, 1, px, py);

        if (thumbText != null && getMax() != 0) {
            int textX = 0;
            // Font size shrinks 2dp per character from 20dp, e.g. a 5-character caption gets 10dp.
            textPaint.setTextSize(ScreenUtils.dpToPxApp(20 - (thumbText.length() * 2)));
            textPaint.getTextBounds(thumbText, 0, thumbText.length(), textBounds);
            if (getThumb() != null) {
                int thumbCenterX = getThumb().getBounds().centerX();
                // The caption is drawn turned by -90 degrees, so its bounds height lies along x
                // and serves as the shift from the thumb center.
                textX = thumbCenterX - textBounds.height();
                if (rtl) {
                    // Thumb bounds are in unmirrored coordinates, so in RTL the on-screen thumb
                    // center is the width minus that x.
                    textX = this.getWidth() - thumbCenterX;
                }
            } else if (rtl) {
                textX = getWidth();
            }
            canvas.save();
            // Moves the origin beside the thumb, near the vertical middle, plus fixed 30px and
            // 40px offsets, then rotates so the text reads bottom to top.
            canvas.translate(textX + thumbOffset.y+30, getHeight() / 2f+thumbOffset.x + 40);
            canvas.rotate(-90f);
            canvas.drawText(thumbText, 0, 0, textPaint);
            canvas.restore();
        }
    }

    private void drawVerticalThumbText(Canvas canvas) {
        // The base class drew a horizontal bar sized to the view's height; turning 90 degrees runs
        // it top to bottom, -90 bottom to top, and each translate brings the turned bar back into
        // view.
        if (upDown) {
            canvas.rotate(90);
            canvas.translate(0, -this.getWidth());
        } else {
            canvas.rotate(-90);
            canvas.translate(-this.getHeight(), 0);
        }
        super.onDraw(canvas);

        if (thumbText != null && getMax() != 0) {
            int thumbX = 0;
            int thumbY = 0;
            textPaint.setTextSize(ScreenUtils.dpToPxApp(20 - (thumbText.length() * 2)));
            textPaint.getTextBounds(thumbText, 0, thumbText.length(), textBounds);
            // Shifting by the width and turning -90 degrees undoes the upDown=true transform,
            // returning to the view's own axes for that orientation.
            canvas.translate(0, this.getWidth());
            canvas.rotate(-90);
            if (getThumb() != null) {
                thumbX = getThumb().getIntrinsicWidth();
                thumbY = getThumb().getIntrinsicHeight();
            }
            // Offset along the bar; left and right paddings apply because the base class sees a
            // horizontal bar. E.g. height 500, 20px paddings, progress 30 of 100 gives 460*30/100
            // = 138.
            int yPos = ((getHeight() - getPaddingRight() - getPaddingLeft()) * getProgress() / getMax());
            canvas.drawText(thumbText, ((thumbY - textBounds.width()) / 2) + thumbOffset.x,
                    yPos + (thumbX / 2) + thumbOffset.y, textPaint);
        }
    }

    private boolean handleHorizontalTouch(MotionEvent event) {
        // Mirrors the touch x in RTL so the rest of the handler works left to right against the
        // unmirrored progress.
        if (rtl) event.setLocation(this.getWidth() - event.getX(), event.getY());
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getMax() > 0) {
                    // Long multiplication keeps progress times width from overflowing int; e.g.
                    // progress 50 of 100 on a 400px bar puts the thumb at 200, and a thumb offset
                    // of 16 gives a hit window of 176 to 224.
                    double thumbX = (int) ((long) getProgress() * this.getWidth() / this.getMax());
                    if (thumbX - (this.getThumbOffset() * 1.5) <= event.getX()
                            && event.getX() <= thumbX + (this.getThumbOffset() * 1.5)) {
                        thumbPressed = true;
                        touchDownX = event.getX();
                        // Returning true on DOWN keeps the following MOVE and UP events coming to
                        // this view.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    // Tracking starts only after the finger moves more than touchSlop from the
                    // DOWN point, so a slight wobble still counts as a tap.
                    if (!dragging && Math.abs(touchDownX - event.getX()) > touchSlop) {
                        dragging = true;
                        if (seekBarChangeListener != null) {
                            seekBarChangeListener.onStartTrackingTouch(this);
                        }
                    }
                    if (dragging) {
                        setProgressFromUser((int) (event.getX() * this.getMax() / this.getWidth()));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setProgressFromUser((int) (event.getX() * this.getMax() / this.getWidth()));
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onStopTrackingTouch(this);
                    }
                    thumbPressed = false;
                    dragging = false;
                    return true;
                } else if (thumbPressed) {
                    thumbPressed = false;
                    if (thumbClickListener != null) {
                        thumbClickListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // onStopTrackingTouch fires only if onStartTrackingTouch did, keeping the listener
                // calls paired.
                if (dragging && seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(this);
                }
                thumbPressed = false;
                dragging = false;
                break;
            default:
                break;
        }
        return false;
    }

    private boolean handleVerticalTouch(MotionEvent event) {
        if(!upDown) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Direct-jump mode: the top maps to max and the bottom to 0; e.g. max 100,
                    // height 400, y 100 gives pos 25 and progress 75. Every event is consumed, and
                    // no tracking callbacks fire.
                    int pos = (int) ((getMax() * event.getY())
                            / this.getHeight());
                    setProgressFromUser(getMax() - (pos));
                    break;
                default:
                    break;
            }
            return true;
        } else {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (getMax() > 0) {
                        double thumbY = getProgress() * this.getHeight()
                                / this.getMax();
                        if (thumbY - (this.getThumbOffset() * 1.5) <= event.getY()
                                && event.getY() <= thumbY + (this.getThumbOffset() * 1.5)) {
                            thumbPressed = true;
                            touchDownY = event.getY();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (thumbPressed) {
                        if (!dragging && Math.abs(touchDownY - event.getY()) > touchSlop) {
                            dragging = true;
                            if (seekBarChangeListener != null) {
                                seekBarChangeListener.onStartTrackingTouch(this);
                            }
                        }
                        if (dragging) {
                            // Progress grows downward here: y over height, times max.
                            setProgressFromUser((int) ((event.getY() * this.getMax())
                                    / this.getHeight()));
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        setProgressFromUser((int) ((event.getY() * this.getMax())
                                / this.getHeight()));
                        if (seekBarChangeListener != null) {
                            seekBarChangeListener.onStopTrackingTouch(this);
                        }
                        thumbPressed = false;
                        dragging = false;
                        return true;
                    } else if (thumbPressed) {
                        thumbPressed = false;
                        if (thumbClickListener != null) {
                            thumbClickListener.onClick(this);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && seekBarChangeListener != null) {
                        seekBarChangeListener.onStopTrackingTouch(this);
                    }
                    thumbPressed = false;
                    dragging = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Without attributes, vertical and rtl stay false and upDown stays true.
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs,
                    StyleableResources.CustomSeekBar, defStyle, 0);
            vertical = a.getBoolean(StyleableResources.CustomSeekBar_isVertical, false);
            rtl = a.getBoolean(StyleableResources.CustomSeekBar_isRtl, false);
            upDown = a.getBoolean(StyleableResources.CustomSeekBar_upDown,true);
            a.recycle();
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        textPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.player_color));
        textPaint.setShadowLayer(1.0f, 0.0f, 1.0f, Color.WHITE);
        thumbOffset =new Point(ScreenUtils.dpToPxApp(-4),ScreenUtils.dpToPxApp(-2));
    }

    private synchronized void setProgressFromUser(int i) {
        // The flag is raised around the base setProgress so listeners notified during that call
        // see it; onSizeChanged then lays out the thumb again, with swapped sizes when vertical.
        progressFromUser = true;
        super.setProgress(i);
        this.onSizeChanged(getWidth(), getHeight(), 0, 0);
        progressFromUser = false;
    }

    public boolean isProgressFromUser() {
        return progressFromUser;
    }

    public String getThumbText() {
        return thumbText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (vertical) {
            drawVerticalThumbText(canvas);
        } else {
            drawHorizontalThumbText(canvas);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (vertical) {
            // vertical
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (vertical) {
            // Hands the base class the swapped size so track and thumb are laid along the long
            // side.
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) return false;
        if (vertical) return handleVerticalTouch(event);
        return handleHorizontalTouch(event);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Kept for the start and stop calls made by the custom touch handlers, and also given to
        // the base class for progress notifications.
        seekBarChangeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    public void setOnThumbClickListener(View.OnClickListener listener) {
        this.thumbClickListener = listener;
    }

    @Override
    public synchronized void setProgress(int i) {
        // Re-running onSizeChanged places the thumb for the new value, with swapped sizes in
        // vertical mode.
        super.setProgress(i);
        this.onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        this.invalidate();
    }

    public void setThumbText(String thumbText) {
        this.thumbText = thumbText;
        this.invalidate();
    }

    public void setUpDown(boolean upDown) {
        this.upDown = upDown;
        this.invalidate();
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        // Needs a layout pass because vertical mode swaps the measured width and height.
        this.requestLayout();
        this.invalidate();
    }
}

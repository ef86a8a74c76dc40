/*
 * Draws a circular progress ring as a faint full circle with a solid arc over it that starts at
 * the top and runs clockwise in proportion to progress over max. Stroke width, progress, colour,
 * min and max come from layout attributes in the constructor, and the two paints are built from
 * them. onMeasure forces a square size and computes the bounds that onDraw uses; the setters
 * update fields and paints and ask for a redraw.
 */
package com.taldedor.player.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.resources.StyleableResources;

public class CircleProgressBar extends View {

    private Paint  trackPaint;
    private Paint  progressPaint;
    private float  strokeWidth = 4f;
    private int    color       = 0xFF444444;
    private float  progress   = 0;
    private int    min        = 0;
    private int    max        = 100;
    private int    startAngle = -90;
    private RectF  bounds;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        bounds = new RectF();

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableResources.CircleProgressBar,
                0, 0);

        try {
            strokeWidth = attributes.getDimension(StyleableResources.CircleProgressBar_progressBarThickness, strokeWidth);
            progress = attributes.getFloat(StyleableResources.CircleProgressBar_progress, progress);
            color = attributes.getInt(StyleableResources.CircleProgressBar_progressbarColor, color);
            min = attributes.getInt(StyleableResources.CircleProgressBar_min, min);
            max = attributes.getInt(StyleableResources.CircleProgressBar_max, max);
        } finally {
            // The TypedArray is recycled even if a read throws.
            attributes.recycle();
        }


        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track uses the same colour at 30% of its alpha, so it shows as a faint ring behind
        // the arc.
        trackPaint.setColor(withAlpha(color, 0.3f));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);


    }

    public int withAlpha(int color, float alpha) {
        // Only the alpha channel is scaled: for 0xFF444444 and 0.3, 255 * 0.3 = 76.5 rounds to 77,
        // while red, green and blue stay as they are.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The full track is drawn first so the arc paints over it.
        canvas.drawOval(bounds, trackPaint);
        // With progress 25 and max 100 the sweep is 90 degrees; startAngle -90 puts the start at
        // the top of the circle.
        float angle = 360 * progress / max;
        canvas.drawArc(bounds, startAngle, angle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Both dimensions are set to the smaller one, so the ring is always a circle.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // Bounds are inset by half the stroke because the stroke is centred on the path; a 200 px
        // view with a 4 px stroke gets bounds from 2 to 198, keeping the whole stroke inside the
        // view.
        bounds.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);

    }

    public void setColor(int color) {
        this.color = color;
        trackPaint.setColor(withAlpha(color, 0.3f));
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // With a single value the animator reads the start from getProgress and drives
        // setProgress(float) through the property name, so each frame updates the field and calls
        // invalidate.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();//Because it should recalculate its bounds

    }
}

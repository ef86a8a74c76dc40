/*
 * The constructor reads the civ_* attributes once into two paints and the border and shadow
 * widths. onDraw then uses them on every draw, in this order: the filled circle, then the image
 * clipped to an inner circle, then the ring. Border and shadow take their room inside the view, so
 * the image circle shrinks by both.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.StyleableResources;

/**
 * Image view drawn inside a circle: an optional filled circle behind the image (civ_circle_color),
 * an optional ring around it (civ_border, civ_border_width, civ_border_color) and an optional
 * shadow under the circle (civ_shadow, civ_shadow_radius, civ_shadow_color).
 */
public class CircularImageView extends AppCompatImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private float borderWidth;
    private float shadowRadius;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int circleColor = Color.TRANSPARENT;
        int borderColor = Color.WHITE;
        boolean border = false;
        boolean shadow = false;
        int shadowColor = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.CircularImageView1, defStyleAttr, 0);
            circleColor = a.getColor(StyleableResources.CircularImageView1_civ_circle_color, circleColor);
            border = a.getBoolean(StyleableResources.CircularImageView1_civ_border, false);
            // The border width defaults to 4dp and is read as a dimension, while the shadow radius
            // is read as a plain float, so 8 means 8 pixels at any density.
            borderWidth = a.getDimension(StyleableResources.CircularImageView1_civ_border_width, 4 * density);
            borderColor = a.getColor(StyleableResources.CircularImageView1_civ_border_color, borderColor);
            shadow = a.getBoolean(StyleableResources.CircularImageView1_civ_shadow, false);
            shadowRadius = a.getFloat(StyleableResources.CircularImageView1_civ_shadow_radius, 8f);
            shadowColor = a.getColor(StyleableResources.CircularImageView1_civ_shadow_color, shadowColor);
            a.recycle();
        }
        // A feature that is off has its size zeroed, which makes onDraw skip the ring and leave no
        // margin for a shadow.
        if (!border)
            borderWidth = 0;
        if (!shadow)
            shadowRadius = 0;
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        if (shadowRadius > 0) {
            // Shadows of drawn shapes need a software layer
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            circlePaint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, shadowColor);
            // onDraw never draws a transparent fill, so with a shadow a transparent fill becomes
            // white to give the shadow a circle to fall from; the shadow sits half its radius
            // lower.
            if (circleColor == Color.TRANSPARENT)
                circlePaint.setColor(Color.WHITE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100x80 view with a 4px border and an 8px shadow gives radius 40 - 4 - 8 = 28;
        // the fill reaches 32, and the 4px ring stroked at 30 covers 28 to 32.
        float radius = Math.min(getWidth(), getHeight()) / 2f - borderWidth - shadowRadius;
        // When there is no room left for a circle, the image is drawn unclipped, with no fill and
        // no ring.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (circlePaint.getColor() != Color.TRANSPARENT)
            canvas.drawCircle(cx, cy, radius + borderWidth, circlePaint);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is undone after the image so that the ring drawn next is not cut off.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0)
            canvas.drawCircle(cx, cy, radius + borderWidth / 2f, borderPaint);
    }
}

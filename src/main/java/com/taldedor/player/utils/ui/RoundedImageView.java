/*
 * The constructor reads the radius once. onDraw then clips the canvas to a rounded rectangle of
 * the current size before the image view draws, so nothing of the image appears outside the
 * corners.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.StyleableResources;

/**
 * Image view clipped to a rectangle with rounded corners; the radius is the cornerRadius
 * attribute.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.RoundedImageView);
            // With no such attribute, or no attributes at all, the radius stays 0 and onDraw draws
            // like a plain image view.
            cornerRadius = a.getDimension(StyleableResources.RoundedImageView_cornerRadius, 0);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            // Only what ImageView draws in onDraw is clipped; the view background is drawn before
            // onDraw, so it keeps square corners.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}

/*
 * The constructor sets up the paint once, as a stroke with a dash-then-gap effect. onDraw rebuilds
 * a single straight path through the middle of the view on every draw, so the line always follows
 * the current size.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.resources.StyleableResources;

/**
 * A dashed line across the view, vertical when the view is taller than wide. Dash length
 * (dashInterval), gap (dashGap) and thickness (strokeHeight) come from the attributes; the line
 * is grey.
 */
public class DashLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The defaults are a 3dp dash, a 3dp gap and a 1dp thickness; at density 2 that makes a
        // 6px dash, a 6px gap and a 2px line.
        float dashGap = 3 * density;
        float dashInterval = 3 * density;
        float strokeHeight = density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.DashLineView);
            dashGap = a.getDimension(StyleableResources.DashLineView_dashGap, dashGap);
            dashInterval = a.getDimension(StyleableResources.DashLineView_dashInterval, dashInterval);
            strokeHeight = a.getDimension(StyleableResources.DashLineView_strokeHeight, strokeHeight);
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF9E9E9E);
        paint.setStrokeWidth(strokeHeight);
        // With phase 0 the line begins with a full dash at its start point.
        paint.setPathEffect(new DashPathEffect(new float[]{dashInterval, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Only a view strictly taller than it is wide gets a vertical line; a square view gets a
        // horizontal one, centred on its height.
        if (getHeight() > getWidth()) {
            float x = getWidth() / 2f;
            path.moveTo(x, 0);
            path.lineTo(x, getHeight());
        } else {
            float y = getHeight() / 2f;
            path.moveTo(0, y);
            path.lineTo(getWidth(), y);
        }
        canvas.drawPath(path, paint);
    }
}

/*
 * Text view drawn rotated a quarter turn, with width and height swapped during measuring so its
 * box fits the rotated text. Bottom vertical gravity selects counterclockwise rotation, which
 * reads upward, and any other gravity rotates clockwise.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    final boolean rotateClockwise;

    public VerticalTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        final int gravity = getGravity();
        // The bottom bit only selects the direction; gravity is then rewritten to top, keeping its
        // horizontal part.
        final boolean isVertical = Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        if (isVertical) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotateClockwise = false;
        } else {
            rotateClockwise = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The layout is drawn directly, so the paint color is first set to the text color for the
        // current state.
        getPaint().setColor(getCurrentTextColor());

        canvas.save();

        if (rotateClockwise) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        // Padding is applied in the rotated frame.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measuring with swapped specs lays the text out as if horizontal, and swapping the
        // results gives the on-screen size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}

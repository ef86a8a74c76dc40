/*
 * Measures to the drawable's aspect ratio and draws with CENTER_CROP. When sizes don't match
 * exactly (integer truncation, max clamps, or the platform measure used as fallback), the image is
 * cropped around its center rather than distorted. onMeasure fixes one side from layout params or
 * the measure spec and derives the other from the intrinsic width and height.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CropCenterImageView extends AppCompatImageView {
    public CropCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public CropCenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicHeight() > 0) {
            int width = getLayoutParams().width;
            int height = getLayoutParams().height;
            // Width is open (MATCH_PARENT, WRAP_CONTENT, 0, or at least 10000) while height is not
            // WRAP_CONTENT: derive width from height.
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT && (width <= 0 || width >= 10000)) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT || (height > 0 && height < 10000)) {
                    if (height <= 0) {
                        // A MATCH_PARENT or zero height takes the spec size; e.g. a 600px spec
                        // with a 300x200 drawable yields width 300*600/200 = 900.
                        height = View.MeasureSpec.getSize(heightMeasureSpec);
                    }
                    if (height > 0) {
                        width = drawable.getIntrinsicWidth() * height
                                / drawable.getIntrinsicHeight();
                    }
                    // Over max width, width is clamped and height recomputed from the same ratio.
                    if (width > getMaxWidth()) {
                        width = getMaxWidth();
                        height = drawable.getIntrinsicHeight() * width
                                / drawable.getIntrinsicWidth();
                    }
                }
            } else {
                // Fixed-width or wrap-height path: a non-positive width is replaced by the spec
                // size before height is derived.
                if (width <= 0) {
                    width = View.MeasureSpec.getSize(widthMeasureSpec);
                }
                if (width > 0) {
                    height = drawable.getIntrinsicHeight() * width
                            / drawable.getIntrinsicWidth();
                }
                if (height > getMaxHeight()) {
                    height = getMaxHeight();
                    width = drawable.getIntrinsicWidth() * height
                            / drawable.getIntrinsicHeight();
                }
            }
            if (width > 0 && height > 0) {
                this.setMeasuredDimension(width, height);
                return;
            }
        }
        // No drawable, zero intrinsic height, or no positive pair reached: default ImageView
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import d0.c_2;
import d0.d_2;

public class CropCenterRoundedImageView extends CropCenterImageView {
    private float cornerRadius;

    public CropCenterRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCornerRadius(context, attrs, 0);
    }

    public CropCenterRoundedImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initCornerRadius(context, attrs, defaultStyle);
    }

    private void initCornerRadius(Context context, AttributeSet attrs, int defaultStyle) {
        cornerRadius = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        6,
                        context.getResources().getDisplayMetrics());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            c_2 roundedDrawable = d_2
                    .a(getResources(),
                            bitmapDrawable.getBitmap());
            roundedDrawable.e(cornerRadius);
            super.setImageDrawable(roundedDrawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }
}

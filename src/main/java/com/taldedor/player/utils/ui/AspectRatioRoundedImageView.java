/*
 * Aspect-ratio image view that rounds bitmap images: setImageDrawable rewraps every BitmapDrawable
 * as a RoundedBitmapDrawable with a 6dp corner radius, while other drawable types pass through
 * unrounded.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class AspectRatioRoundedImageView extends AspectRatioImageView {
    private float cornerRadius;

    public AspectRatioRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCornerRadius(context, attrs, 0);
    }

    public AspectRatioRoundedImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initCornerRadius(context, attrs, defaultStyle);
    }

    private void initCornerRadius(Context context, AttributeSet attrs, int defaultStyle) {
        // 6dp converted to pixels for the current screen density.
        cornerRadius = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        6,
                        context.getResources().getDisplayMetrics());
        // The superclass constructor may already have set an image from layout attributes,
        // wrapping it while cornerRadius was still 0, so that drawable gets the radius here.
        Drawable current = getDrawable();
        if (current instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) current).setCornerRadius(cornerRadius);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // A new rounded wrapper is built from the bitmap on each call, so setting the same
            // BitmapDrawable twice gives two wrappers.
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory
                    .create(getResources(),
                            bitmapDrawable.getBitmap());
            roundedDrawable.setCornerRadius(cornerRadius);
            super.setImageDrawable(roundedDrawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }
}

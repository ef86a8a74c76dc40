/*
 * Sizes an image view to the aspect ratio of its drawable's content, leaving out a drop shadow
 * baked into the drawable's margins, and stretches the drawable's bounds past the view so that
 * shadow falls outside the measured box. onMeasure works out the size and the shadow rectangle
 * that onDraw applies. When the picture is shown at under 0.8 of its size, onMeasure swaps in a
 * downscaled bitmap, reuses the stored size on the next pass, and afterwards shrinks the shadow
 * margins to fit that copy.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class ShadowAspectRatioImageView extends AppCompatImageView {
  /**
   * Size last computed by onMeasure, reused unchanged on the pass that follows a downscale.
   */
  int layoutWidth, layoutHeight;
  Rect shadowBounds = new Rect();
  Matrix scaleMatrix = new Matrix();
  /**
   * Set by a downscale and cleared by the next onMeasure, which then skips the ratio work.
   */
  boolean rescaled = false;
  private Bitmap downscaledBitmap;
  /**
   * Combined scale of downscaledBitmap against the original pixels. At 0.5 the baked shadow is
   * taken as 16 px at each side instead of 32.
   */
  private float downscaleFactor = 1f;

  public ShadowAspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.FIT_XY);
  }

  public ShadowAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setScaleType(ScaleType.FIT_XY);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (drawable != null) {
      // shadowBounds starts left of and above 0, so the drawable paints its shadow beyond the
      // content area instead of the box FIT_XY would fit it to.
      if ((shadowBounds != null) && (shadowBounds != drawable.getBounds())) {
        drawable.setBounds(shadowBounds);
      }
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // the drawable's shadow is 32 on each side, 24 at the top and 60 at the bottom
    if(rescaled) {
      if(layoutWidth > 0 && layoutHeight > 0)
        setMeasuredDimension(layoutWidth, layoutHeight);
      else
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      rescaled = false;
    } else {
      Drawable drawable = getDrawable();
      // A downscaled copy carries its shadow at the same reduced scale.
      float shadowScale = (drawable instanceof BitmapDrawable && downscaledBitmap != null
        && ((BitmapDrawable) drawable).getBitmap() == downscaledBitmap) ? downscaleFactor : 1f;
      // Total shadow per axis: 32 + 32 across and 24 + 60 down, scaled when the drawable is the
      // downscaled copy.
      float shadowW = 64 * shadowScale, shadowH = 84 * shadowScale;
      if (drawable != null && drawable.getIntrinsicHeight()>0) {
        layoutWidth = getLayoutParams().width;
        layoutHeight = getLayoutParams().height;

        // derive the height from the width
        if(layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT ||
          (layoutWidth > 0 && layoutWidth < 10000)) {
          if (layoutWidth <= 0) layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
          if (layoutWidth > 0) {
            // Example: a 264x384 drawable has 200x300 of content, a ratio of 1.5, so a width of
            // 100 gives a height of 150.
            double ratio = (double) (drawable.getIntrinsicHeight() - shadowH) / (double) (drawable.getIntrinsicWidth() - shadowW);
            layoutHeight = (int) (((double) layoutWidth) * ratio);
          }
          if(layoutHeight > getMaxHeight()) {
            double ratio = (double) (drawable.getIntrinsicWidth() - shadowW) / (double) (drawable.getIntrinsicHeight() - shadowH);
            layoutHeight = getMaxHeight();
            layoutWidth = (int) (((double) layoutHeight) * ratio);
          }
        } else if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT ||
          (layoutHeight > 0 && layoutHeight < 10000)) {
          // derive the width from the height
          if(layoutHeight <= 0) layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
          if (layoutHeight > 0) {
            double ratio = (double) (drawable.getIntrinsicWidth() - shadowW) / (double) (drawable.getIntrinsicHeight() - shadowH);
            layoutWidth = (int) (((double) layoutHeight) * ratio);
          }
          if(layoutWidth > getMaxWidth()) {
            double ratio = (double) (drawable.getIntrinsicHeight() - shadowH) / (double) (drawable.getIntrinsicWidth() - shadowW);
            layoutWidth = getMaxWidth();
            layoutHeight = (int) (((double) layoutWidth) * ratio);
          }
        }

        if (layoutWidth > 0 && layoutHeight > 0)
          setMeasuredDimension(layoutWidth, layoutHeight);
        else
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This is the number of view pixels per content pixel. In the example it is 150 / 300 =
        // 0.5, so the shadow rectangle becomes (-16, -12, 116, 180).
        float factor = (float) getMeasuredHeight() / (drawable.getIntrinsicHeight() - shadowH);
        shadowBounds.set(-(int) (32 * shadowScale * factor), -(int) (24 * shadowScale * factor),
          getMeasuredWidth() + (int) (32 * shadowScale * factor), getMeasuredHeight() + (int) (60 * shadowScale * factor));

        // Below 0.8 the bitmap is replaced by a copy scaled by factor, here half size. With equal
        // densities that copy has a 32x42 total shadow and 100x150 of content, so the next factor
        // is 1 and the copy is not shrunk again.
        if(factor > 0 && factor < .8 && drawable instanceof BitmapDrawable) {
          Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
          scaleMatrix.setScale(factor, factor);
          Bitmap rescaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
            bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
          rescaled = true;
          downscaleFactor = shadowScale * factor;
          downscaledBitmap = rescaledBitmap;
          setImageBitmap(rescaledBitmap);
        }
      } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
  }

  @Override
  public boolean performClick() {
    super.performClick();
    return true;
  }
}

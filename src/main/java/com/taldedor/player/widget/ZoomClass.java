/*
 * Shows its drawable fitted and centred, and lets the user zoom it by pinching and pan it by
 * dragging. Three matrices work together: the fit of the image into the view, the user's zoom and
 * pan in view coordinates, and their product that is set as the image matrix. Each change goes
 * through applyMatrix, which also pushes the image back so it never leaves an empty band inside
 * the view. A new drawable or a size change fits the image again and resets the zoom.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image fitted and centred, zoomed by pinching (up to four times) and
 * moved by dragging while zoomed; resetZoom brings it back to the fitted view.
 */
public class ZoomClass extends AppCompatImageView {
    /**
     * Upper limit of the zoom relative to the fitted size; the lower limit is 1, the fitted view
     * itself.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * baseMatrix fits the drawable into the view, zoomMatrix holds the user's zoom and pan applied
     * after it, and drawMatrix is base followed by zoom.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Tracked apart from the matrix so pinches can be clamped; 1 means fitted.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomClass(Context context) {
        this(context, null);
    }

    public ZoomClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the result to [1, 4]. Example: zoom 3.5 and factor 1.5 give min(4, 5.25)
                // = 4, so the applied factor becomes 4 / 3.5 ≈ 1.14.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                factor = newZoom / zoom;
                zoom = newZoom;
                // Scaling about the pinch focus keeps the point under the fingers in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false at the fitted size leaves the drag to other handlers.
                if (zoom <= 1f)
                    return false;
                // distanceX and distanceY are the previous point minus the new one, so they are
                // negated to move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Back to the image fitted and centred in the view.
     */
    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the view has no size to fit into, and onSizeChanged calls this again once
        // it does.
        if (drawable == null || getWidth() == 0 || getHeight() == 0)
            return;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1 and cannot be fitted.
        if (dw <= 0 || dh <= 0)
            return;
        // CENTER keeps the proportions. Example: 2000×1000 in a 1000×1000 view scales by 0.5 to
        // 1000×500, offset 250 down.
        baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Drops any old zoom so the new fit is shown unzoomed.
        resetZoom();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Keep the zoomed image over the view: no empty band where the image is larger
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            // Larger than the view: an edge pulled inward is snapped back. Example: mapped width
            // 2000 with left 100 gives dx = -100.
            if (rect.width() > getWidth()) {
                if (rect.left > 0) dx = -rect.left;
                else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            } else {
                // Not larger: centred. Example: view 1000 wide, image 800 wide with left 50 gives
                // dx = 50, so it spans 100 to 900.
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            }
            if (rect.height() > getHeight()) {
                if (rect.top > 0) dy = -rect.top;
                else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            } else {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            }
            // Folded into zoomMatrix as well, so the next gesture starts from the corrected
            // position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // While zoomed, a scrolling or paging parent must not take over the drag.
        if (zoom > 1f && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        return handled || super.onTouchEvent(event);
    }
}

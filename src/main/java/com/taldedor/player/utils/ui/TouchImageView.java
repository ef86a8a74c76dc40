/*
 * An image view that fits its bitmap inside the app screen less fixed margins, then lets the user
 * pinch-zoom and drag it, with every transform held in drawMatrix. onMeasure sets the fitted base
 * scale and resets zoom. ScaleListener changes zoom within minZoom and maxZoom and recomputes how
 * far the image may pan. The touch listener feeds each event to the scale detector, then pans
 * within those limits or treats a tap as a click. touchMode links them: 0 idle or tap, 1 dragging,
 * 2 scaling.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.taldedor.player.utils.ScreenUtils;

public class TouchImageView extends ImageView {
    Matrix drawMatrix = new Matrix();
    int touchMode = 0;
    /**
     * Position of the previous pan step. In mode 0 it stays at the down point, so the slop test
     * measures the whole drag.
     */
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    float currentZoom = 1.0f;
    float minZoom = 1.0f;
    float maxZoom = 3.0f;
    float scaledWidth, scaledHeight;
    float imageWidth, imageHeight;
    float contentWidth, contentHeight;
    /**
     * How far the image may shift left or up, as a positive amount. Pan keeps the translation
     * between -maxOffset and 0.
     */
    float maxOffsetX, maxOffsetY;
    float translateX, translateY;
    float[] matrixValues;
    Context context;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // onMeasure later replaces this with setScale.
        drawMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(drawMatrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first, so a pinch sets mode 2 through
                // onScaleBegin before the switch runs.
                scaleDetector.onTouchEvent(event);
                drawMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Only a touch that never became a drag or pinch counts as a click. Any
                        // other gesture ends here by returning to mode 0.
                        if (touchMode == 0)
                            performClick();
                        else
                            touchMode = 0;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float deltaX = curr.x - lastTouch.x;
                        float deltaY = curr.y - lastTouch.y;

                        if (touchMode == 0) {
                            // Dragging begins once the finger has moved more than the system touch
                            // slop from where it went down.
                            if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
                                touchMode = 1;
                        }

                        // Mode 2 never pans, even while the pinching fingers move.
                        if (touchMode == 1) {
                            float fixTransX = 0;
                            float fixTransY = 0;

                            //content size at the current zoom
                            float scaledPotentialContentWidth = Math.round(contentWidth * currentZoom);
                            float scaledPotentialContentHeight = Math.round(contentHeight * currentZoom);
                            // When the zoomed content is narrower than the view, only y moves. The
                            // next branch does the same for height and x.
                            if (scaledPotentialContentWidth < (scaledWidth)) {
                                //enable only vertical movement
                                if (y + deltaY > 0) //top bound
                                    fixTransY = -y;
                                else if (y + deltaY < -maxOffsetY) //bottom bound
                                    fixTransY = -(y + maxOffsetY);
                                else
                                    fixTransY = deltaY;
                            } else if (scaledPotentialContentHeight < (scaledHeight)) {
                                //enable only horizontal movement
                                if (x + deltaX > 0) //left bound
                                    fixTransX = -x;
                                else if (x + deltaX < -maxOffsetX) //right bound
                                    fixTransX = -(x + maxOffsetX);
                                else
                                    fixTransX = deltaX;
                            } else {
                                //enable both vertical and horizontal movements
                                if (x + deltaX > 0) //left bound
                                    fixTransX = -x;
                                else if (x + deltaX < -maxOffsetX) //right bound
                                    fixTransX = -(x + maxOffsetX);
                                else
                                    fixTransX = deltaX;

                                // Each axis is clamped per event. With maxOffsetY 1000, y at -950
                                // and a delta of -100, the result would pass -1000, so only -50 is
                                // applied.
                                if (y + deltaY > 0) //top bound
                                    fixTransY = -y;
                                else if (y + deltaY < -maxOffsetY) //bottom bound
                                    fixTransY = -(y + maxOffsetY);
                                else
                                    fixTransY = deltaY;
                            }
                            drawMatrix.postTranslate(fixTransX, fixTransY);
                            // lastTouch advances only while dragging, so each delta runs from the
                            // previous drag event.
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;
                }
                setImageMatrix(drawMatrix);
                invalidate();
                return true;
            }
        });
    }

    private int touchSlop;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size comes from the screen less 40 px across and
        // 80 px down.
        int width = ScreenUtils.getAppScreenWidth() - 40; //maxWidth
        int height = ScreenUtils.getAppScreenHeight() - 80; //maxHeight
        float scaleX = width / imageWidth;
        float scaleY = height / imageHeight;
        // Fits the whole bitmap: a 1080x1920 screen gives 1040x1840, so a 2000x1000 image gets
        // min(0.52, 1.84) = 0.52 and measures 1040x520.
        float scale = Math.min(scaleX, scaleY);
        scaledWidth = imageWidth * scale;
        scaledHeight = imageHeight * scale;

        super.setMeasuredDimension((int) scaledWidth, (int) scaledHeight);
        drawMatrix.setScale(scale, scale);
        setImageMatrix(drawMatrix);
        // Every measure pass resets zoom and pan to the fitted view.
        currentZoom = 1;
        // scaledHeight is exactly imageHeight * scale, so both offsets come out 0 and the content
        // size equals the view size.
        translateY = (scaledHeight - (imageHeight * scale)) / 2.0f;
        translateX = (scaledWidth - (imageWidth * scale)) / 2.0f;
        drawMatrix.postTranslate(translateX, translateY);
        contentWidth = scaledWidth - (2.0f * translateX);
        contentHeight = scaledHeight - (2.0f * translateY);
        // At zoom 1 the pan limits are 0. At zoom 2 on a 1040 px wide view, maxOffsetX becomes
        // 1040.
        maxOffsetX = (scaledWidth * currentZoom) - scaledWidth - (2 * translateX * currentZoom);
        maxOffsetY = (scaledHeight * currentZoom) - scaledHeight - (2 * translateY * currentZoom);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Image size comes only from bitmaps set here, and onMeasure divides by it.
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each event may change zoom by at most 5 percent.
            float scaleFactor = Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05f);
            float origScale = currentZoom;
            currentZoom *= scaleFactor;
            // Clamps the zoom and rescales the step to land exactly on the limit: from 2.9 a step
            // of 1.05 would give 3.045, so the step becomes 3 / 2.9.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }
            maxOffsetX = (scaledWidth * currentZoom) - scaledWidth - (2 * translateX * currentZoom);
            maxOffsetY = (scaledHeight * currentZoom) - scaledHeight - (2 * translateY * currentZoom);

            // While a dimension still fits the view, zoom is centred on the view. Otherwise it
            // follows the pinch focus.
            if ((contentWidth * currentZoom) <= scaledWidth || (contentHeight * currentZoom) <= scaledHeight) {
                drawMatrix.postScale(scaleFactor, scaleFactor, scaledWidth / 2, scaledHeight / 2);
                // Zooming out shrinks the pan limits, so the translation is pulled back inside
                // them on one axis, the vertical one when the content is narrower than the view.
                if (scaleFactor < 1) {
                    drawMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1) {
                        if (Math.round(contentWidth * currentZoom) < scaledWidth) {
                            if (y < -maxOffsetY)
                                drawMatrix.postTranslate(0, -(y + maxOffsetY));
                            else if (y > 0)
                                drawMatrix.postTranslate(0, -y);
                        } else {
                            if (x < -maxOffsetX)
                                drawMatrix.postTranslate(-(x + maxOffsetX), 0);
                            else if (x > 0)
                                drawMatrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                drawMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                drawMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                // After scaling about the focus, a zoom-out pulls both axes back inside the
                // smaller limits.
                if (scaleFactor < 1) {
                    if (x < -maxOffsetX)
                        drawMatrix.postTranslate(-(x + maxOffsetX), 0);
                    else if (x > 0)
                        drawMatrix.postTranslate(-x, 0);
                    if (y < -maxOffsetY)
                        drawMatrix.postTranslate(0, -(y + maxOffsetY));
                    else if (y > 0)
                        drawMatrix.postTranslate(0, -y);
                }
            }
            return true;
        }
    }
}

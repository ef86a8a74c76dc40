/*
 * Draws an animated progress arc starting at the top: setProgress turns a value into an angle and
 * animates currentAngle towards it, and each animation frame triggers a redraw that reads the new
 * angle. The view size is read again on every onDraw. One Paint is reused for the arc and the
 * centre text setup, so each drawing step sets every paint property it relies on.
 */
package com.taldedor.player.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {
    private final float startAngle = -90;
    private float currentAngle = 0;
    private float sweepAngle = 360;
    private int width;
    private int height;
    private int progressWidth = 20;
    private int animationDuration = 400; // default, 400ms
    private int maxValue = 100;
    private boolean showText = true;
    private boolean roundCap = true;
    // colors
    private int progressColor = 0xFF000000;
    private int textColor = 0xFF000000;


    private final Paint paint;
    private ValueAnimator progressAnimator;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    static void applyAnimatedAngle(CircularProgressBar progress, float appliedAngle) {
        // Called from the animator listener to store each interpolated angle.
        progress.currentAngle = appliedAngle;
    }

    /**
     * @param sweepAngle progress value
     * @return the angle in degrees that the progress value covers
     */
    private float angleFor(int sweepAngle) {
        // this.sweepAngle is a float, so the division is not truncated: with 360 and maxValue 100,
        // a value of 25 gives 3.6 * 25 = 90 degrees.
        return this.sweepAngle / this.maxValue * sweepAngle;
    }

    private void drawProgressArc(Canvas canvas) {
        // The oval runs from progressWidth to the smaller side minus progressWidth, e.g. a 300x400
        // view with width 20 gives a square from 20 to 280, keeping the stroke inside the view.
        final int width = Math.min(this.width, this.height) - progressWidth;
        final float oval = width;
        final RectF rect = new RectF(progressWidth, progressWidth, oval, oval);

        paint.setColor(progressColor);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rect, startAngle, currentAngle, false, paint);
    }


    private void drawCenterText(Canvas canvas) {

        // Text size is a fifth of the smaller side, e.g. 60 px for a 300 px wide view.
        paint.setTextSize(Math.min(this.width, this.height) / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);

        // the text position is computed, but no text is drawn
        int xPos = canvas.getWidth();
        float yPos = canvas.getHeight() - ((paint.descent() + paint.ascent()) / 2);

    }

    private void updateSize() {
        //set temporary width and height
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are refreshed before each draw so the arc follows size changes.
        updateSize();
        drawProgressArc(canvas);

        if (showText) {
            drawCenterText(canvas);
        }
    }

    public void setProgress(int progress) {
        if (progressAnimator != null) {
            // Cancelling the running animation stops two animators from writing currentAngle at
            // once; the new one starts from the current angle, so a change mid-animation continues
            // from where the arc is instead of jumping.
            progressAnimator.cancel();
        }
        final ValueAnimator animation = ValueAnimator.ofFloat(currentAngle, angleFor(progress));
        progressAnimator = animation;
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(animationDuration);

        animation.addUpdateListener(animator -> {
            CircularProgressBar.applyAnimatedAngle(this, (Float) animator.getAnimatedValue());
            invalidate();
        });

        animation.start();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

}

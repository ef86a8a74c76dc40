// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// what line and pie charts share: the data, description, legend and marker, the highlighted
// entries, touch settings, extra offsets and the X/Y animations (the drawing phases grow from 0 to 1).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    T data;
    final Description description = new Description();
    final Legend legend = new Legend();
    MarkerView marker;
    Highlight[] highlighted;
    boolean touchEnabled = true;
    boolean highlightPerTap = true;
    float dragDecelerationFrictionCoef = 0.9f;
    float phaseX = 1f;
    float phaseY = 1f;
    /** Extra space around the chart in dp: left, top, right, bottom. */
    final float[] extraOffsets = new float[4];
    /** Where the data is drawn. */
    final RectF content = new RectF();
    final float density;
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;

    Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    float dp(float value) {
        return value * density;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Takes in changes of the data's values. */
    public void notifyDataSetChanged() {
        // Unlike MPAndroidChart, where this only recomputes the chart's ranges and offsets and the
        // caller must itself call the data's notifyDataChanged() and then invalidate(), this stub
        // does both itself.
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Whether a tap selects the entry under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** How much of a fling's speed is kept from one frame to the next (0 stops at once). */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Shows these entries as selected; null clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    /** Grows the chart vertically over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatorY = animate(animatorY, durationMillis, easing, false);
    }

    /** Grows the chart horizontally over durationX and vertically over durationY milliseconds. */
    public void animateXY(int durationX, int durationY, Easing.EasingFunction easing) {
        animatorX = animate(animatorX, durationX, easing, true);
        animatorY = animate(animatorY, durationY, easing, false);
    }

    private ValueAnimator animate(ValueAnimator previous, int duration, Easing.EasingFunction easing, boolean x) {
        if (previous != null) {
            previous.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (Float) a.getAnimatedValue();
            } else {
                phaseY = (Float) a.getAnimatedValue();
            }
            invalidate();
        });
        if (x) {
            phaseX = 0f;
        } else {
            phaseY = 0f;
        }
        animator.start();
        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorX != null) {
            animatorX.end();
        }
        if (animatorY != null) {
            animatorY.end();
        }
        super.onDetachedFromWindow();
    }

    /** The legend's entries: the custom ones, else those the data gives. */
    List<LegendEntry> legendEntries() {
        return legend.isLegendCustom() ? legend.getCustom() : dataLegendEntries();
    }

    abstract List<LegendEntry> dataLegendEntries();

    /** The chart's area less the extra offsets and the room of a legend drawn beside it. */
    void computeContent() {
        content.set(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (!legend.isEnabled() || legend.isDrawInsideEnabled() || data == null) {
            return;
        }
        float[] size = legendSize(legendEntries());
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && legend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.CENTER) {
            // The legend's room is capped at half the content here, where MPAndroidChart caps a
            // line chart's legend at the legend's maximum size percent of the chart and adds the
            // offset outside that cap.
            float room = Math.min(size[0] + dp(legend.getXOffset()), content.width() / 2);
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                content.right -= room;
            } else {
                content.left += room;
            }
        } else {
            float room = Math.min(size[1] + dp(legend.getYOffset()), content.height() / 2);
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top += room;
            } else {
                content.bottom -= room;
            }
        }
    }

    private void legendText() {
        textPaint.setTypeface(legend.getTypeface());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float entryWidth(LegendEntry entry) {
        // The gap between form and label is a fixed 5 dp in this stub, where MPAndroidChart takes
        // the legend's form-to-text space setting, which defaults to 5.
        float form = entry.form == Legend.LegendForm.NONE ? 0f
                : dp(Float.isNaN(entry.formSize) ? legend.getFormSize() : entry.formSize) + dp(5f);
        return form + (entry.label == null ? 0f : textPaint.measureText(entry.label));
    }

    /** {width, height} of the legend. */
    private float[] legendSize(List<LegendEntry> entries) {
        legendText();
        float line = textPaint.getFontSpacing();
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0f;
        for (LegendEntry entry : entries) {
            float w = entryWidth(entry);
            width = vertical ? Math.max(width, w) : width + w + dp(legend.getXEntrySpace());
        }
        float height = vertical ? entries.size() * line + Math.max(0, entries.size() - 1) * dp(legend.getYEntrySpace()) : line;
        return new float[]{width, height};
    }

    void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || data == null) {
            return;
        }
        List<LegendEntry> entries = legendEntries();
        float[] size = legendSize(entries);
        float line = textPaint.getFontSpacing();
        float left;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                left = getWidth() - getPaddingRight() - dp(legend.getXOffset()) - size[0];
                break;
            case CENTER:
                left = (getWidth() - size[0]) / 2;
                break;
            default:
                left = getPaddingLeft() + dp(legend.getXOffset());
                break;
        }
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = getPaddingTop() + dp(legend.getYOffset());
                break;
            case CENTER:
                top = (getHeight() - size[1]) / 2;
                break;
            default:
                top = getHeight() - getPaddingBottom() - dp(legend.getYOffset()) - size[1];
                break;
        }
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean rtl = legend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        float x = rtl && !vertical ? left + size[0] : left;
        float y = top;
        for (LegendEntry entry : entries) {
            float w = entryWidth(entry);
            float entryLeft = vertical ? (rtl ? left + size[0] - w : left) : (rtl ? x - w : x);
            float formSize = dp(Float.isNaN(entry.formSize) ? legend.getFormSize() : entry.formSize);
            float textWidth = entry.label == null ? 0f : textPaint.measureText(entry.label);
            float formLeft = rtl ? entryLeft + textWidth + dp(5f) : entryLeft;
            float textLeft = rtl ? entryLeft : entryLeft + (entry.form == Legend.LegendForm.NONE ? 0f : formSize + dp(5f));
            float centerY = y + line / 2;
            drawForm(canvas, entry, formLeft, centerY, formSize);
            if (entry.label != null) {
                legendText();
                canvas.drawText(entry.label, textLeft, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
            if (vertical) {
                y += line + dp(legend.getYEntrySpace());
            } else if (rtl) {
                x -= w + dp(legend.getXEntrySpace());
            } else {
                x += w + dp(legend.getXEntrySpace());
            }
        }
    }

    private void drawForm(Canvas canvas, LegendEntry entry, float left, float centerY, float size) {
        Legend.LegendForm form = entry.form == null || entry.form == Legend.LegendForm.DEFAULT ? legend.getForm() : entry.form;
        if (form == Legend.LegendForm.NONE || form == Legend.LegendForm.EMPTY) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(entry.formColor);
        if (form == Legend.LegendForm.CIRCLE) {
            canvas.drawCircle(left + size / 2, centerY, size / 2, paint);
        } else if (form == Legend.LegendForm.LINE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(Float.isNaN(entry.formLineWidth) ? legend.getFormLineWidth() : entry.formLineWidth));
            paint.setPathEffect(entry.formLineDashEffect);
            canvas.drawLine(left, centerY, left + size, centerY, paint);
            paint.setPathEffect(null);
        } else {
            canvas.drawRect(left, centerY - size / 2, left + size, centerY + size / 2, paint);
        }
    }

    /** Draws the marker at the highlighted entry's point (x, y). */
    void drawMarker(Canvas canvas, Entry entry, Highlight highlight, float x, float y) {
        if (marker == null) {
            return;
        }
        marker.refreshContent(entry, highlight);
        marker.draw(canvas, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeContent();
        drawChart(canvas);
        drawLegend(canvas);
        drawHighlights(canvas);
    }

    abstract void drawChart(Canvas canvas);

    abstract void drawHighlights(Canvas canvas);
}

// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// a line chart: each data set a line through its entries with a circle on each, over a grid with
// the x axis and the left (and right) y axis labelled by their formatters; a tap selects the entry
// nearest in x, drawn with highlight lines and the marker; drag and pinch move and zoom along x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float[] viewPortOffsets;
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    /** Zoom along x (1 shows everything) and the shift of the zoomed chart in pixels (<= 0). */
    private float zoomX = 1f;
    private float transX;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This listener has no double-tap or fling handling, so a double tap never zooms and a
        // drag stops when the finger lifts; in MPAndroidChart a line chart zooms in on a double
        // tap by default and keeps scrolling after a fling. A scroll here also moves the chart
        // only along x.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlightPerTap) {
                    highlightAt(e.getX());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (dragEnabled && zoomX > 1f) {
                    transX -= distanceX;
                    clampTranslation();
                    invalidate();
                }
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleXEnabled || (!pinchZoom && Math.abs(detector.getCurrentSpanX()) < Math.abs(detector.getCurrentSpanY()))) {
                    return false;
                }
                float focus = detector.getFocusX() - content.left;
                // The zoom is capped at twentyfold here, while MPAndroidChart sets no upper limit
                // on x zoom by default.
                float next = Math.max(1f, Math.min(20f, zoomX * detector.getScaleFactor()));
                // the point under the fingers stays where it is
                transX = focus - (focus - transX) * next / zoomX;
                zoomX = next;
                clampTranslation();
                invalidate();
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Fixed space around the data, in pixels, instead of space worked out from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /**
     * The flag is only stored and no gesture reads it, so the y range never zooms in this stub; in
     * MPAndroidChart it lets a pinch scale the y axis.
     */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /** Whether a pinch zooms whatever its direction (only x is zoomed here). */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        computeContent();
        if (zoomX > 1f || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private void clampTranslation() {
        transX = Math.max(-content.width() * (zoomX - 1f), Math.min(0f, transX));
    }

    @Override
    List<LegendEntry> dataLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor()));
        }
        return entries;
    }

    private float xMin() {
        return xAxis.minimum(data.getXMin());
    }

    private float xRange() {
        float range = xAxis.maximum(data.getXMax()) - xMin();
        return range > 0 ? range : 1f;
    }

    private float yMin(YAxis axis) {
        return axis.minimum(data.getYMin() - spaceY());
    }

    private float yRange(YAxis axis) {
        float range = axis.maximum(data.getYMax() + spaceY()) - yMin(axis);
        return range > 0 ? range : 1f;
    }

    /** Room above and below the data on an axis with no range set: a tenth of the data's range. */
    private float spaceY() {
        return Math.abs(data.getYMax() - data.getYMin()) * 0.1f;
    }

    private float pixelX(float x) {
        return content.left + transX + (x - xMin()) / xRange() * content.width() * zoomX;
    }

    private float valueX(float pixel) {
        return xMin() + (pixel - content.left - transX) / (content.width() * zoomX) * xRange();
    }

    /**
     * Every data set is placed against the left axis's range here, whatever axis it depends on;
     * MPAndroidChart plots a set that depends on the right axis against the right axis's range.
     */
    private float pixelY(float y) {
        return content.bottom - (y - yMin(axisLeft)) / yRange(axisLeft) * content.height() * phaseY;
    }

    @Override
    void computeContent() {
        super.computeContent();
        if (viewPortOffsets != null) {
            content.set(viewPortOffsets[0], viewPortOffsets[1], getWidth() - viewPortOffsets[2],
                    getHeight() - viewPortOffsets[3]);
            return;
        }
        axisText(xAxis);
        float labelHeight = textPaint.getFontSpacing() + dp(xAxis.getYOffset());
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() != XAxis.XAxisPosition.TOP && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE) {
                content.bottom -= labelHeight;
            }
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                content.top += labelHeight;
            }
        }
        if (axisLeft.isEnabled()) {
            content.left += labelWidth(axisLeft);
        }
        if (axisRight.isEnabled()) {
            content.right -= labelWidth(axisRight);
        }
        content.top += dp(4f);
    }

    private float labelWidth(YAxis axis) {
        axisText(axis);
        float width = 0f;
        for (float value : labels(yMin(axis), yMin(axis) + yRange(axis), axis)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return width + dp(axis.getXOffset()) * 2;
    }

    private void axisText(AxisBase axis) {
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
    }

    /** About labelCount round values from min to max. */
    private static List<Float> labels(float min, float max, AxisBase axis) {
        List<Float> values = new ArrayList<>();
        double range = max - min;
        if (range <= 0 || Double.isNaN(range) || Double.isInfinite(range)) {
            values.add(min);
            return values;
        }
        double raw = range / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = magnitude;
        for (double step : new double[]{1, 2, 5, 10}) {
            interval = step * magnitude;
            if (interval >= raw) {
                break;
            }
        }
        double first = Math.ceil(min / interval) * interval;
        if (axis.isCenterAxisLabelsEnabled()) {
            first += interval / 2;
        }
        for (double v = first; v <= max + interval * 1e-6; v += interval) {
            values.add((float) v);
        }
        return values;
    }

    @Override
    void drawChart(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas);
        int saved = canvas.save();
        canvas.clipRect(content.left - dp(6f), content.top - dp(6f), content.right + dp(6f), content.bottom + dp(6f));
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        canvas.restoreToCount(saved);
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(0.75f));
        if (xAxis.isEnabled()) {
            axisText(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
            float baseline = top ? content.top - dp(xAxis.getYOffset()) - textPaint.descent()
                    : content.bottom + dp(xAxis.getYOffset()) - textPaint.ascent();
            ValueFormatter formatter = xAxis.getValueFormatter();
            for (float value : labels(valueX(content.left), valueX(content.right), xAxis)) {
                float x = pixelX(value);
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                canvas.drawText(formatter.getFormattedValue(value), x, baseline, textPaint);
            }
            paint.setColor(Color.GRAY);
            float lineY = top ? content.top : content.bottom;
            canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        axisText(axis);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float min = yMin(axis);
        float range = yRange(axis);
        float x = left ? content.left - dp(axis.getXOffset()) : content.right + dp(axis.getXOffset());
        for (float value : labels(min, min + range, axis)) {
            float y = content.bottom - (value - min) / range * content.height();
            paint.setColor(Color.rgb(220, 220, 220));
            canvas.drawLine(content.left, y, content.right, y, paint);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value), x,
                    y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        paint.setColor(Color.GRAY);
        float lineX = left ? content.left : content.right;
        canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
    }

    /** How many of the set's entries the horizontal animation has reached. */
    private int visibleCount(ILineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * phaseX);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = visibleCount(set);
        if (count == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(pixelX(e.getX()), pixelY(e.getY()));
            } else {
                path.lineTo(pixelX(e.getX()), pixelY(e.getY()));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count && set.getCircleRadius() > 0; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            if (set.getCircleHoleRadius() > 0 && set.getCircleHoleRadius() < set.getCircleRadius()) {
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            ValueFormatter formatter = data.getValueFormatter() != null ? data.getValueFormatter() : axisLeft.getValueFormatter();
            textPaint.setTypeface(data.getValueTypeface());
            textPaint.setTextSize(dp(data.getValueTextSize()));
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawText(formatter.getFormattedValue(e.getY()), pixelX(e.getX()),
                        pixelY(e.getY()) - dp(set.getCircleRadius()) - dp(3f), textPaint);
            }
        }
    }

    /** Selects the entry nearest in x to the tapped pixel, or clears the selection. */
    private void highlightAt(float pixel) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(pixelX(e.getX()) - pixel);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        if (best != null && highlighted != null && highlighted[0].getX() == best.getX()
                && highlighted[0].getDataSetIndex() == best.getDataSetIndex()) {
            best = null;
        }
        highlightValues(best == null ? null : new Highlight[]{best});
    }

    @Override
    void drawHighlights(Canvas canvas) {
        if (highlighted == null || phaseX < 1f) {
            return;
        }
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() >= data.getDataSetCount()) {
                continue;
            }
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry entry = null;
            for (int i = 0; i < set.getEntryCount() && entry == null; i++) {
                if (set.getEntryForIndex(i).getX() == h.getX()) {
                    entry = set.getEntryForIndex(i);
                }
            }
            if (entry == null) {
                continue;
            }
            float x = pixelX(entry.getX());
            float y = pixelY(entry.getY());
            if (x < content.left || x > content.right) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            paint.setPathEffect(set.getDashPathEffectHighlight(density));
            Path lines = new Path();
            lines.moveTo(x, content.top);
            lines.lineTo(x, content.bottom);
            lines.moveTo(content.left, y);
            lines.lineTo(content.right, y);
            canvas.drawPath(lines, paint);
            paint.setPathEffect(null);
            drawMarker(canvas, entry, h, x, y);
        }
    }
}

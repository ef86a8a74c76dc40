// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// a pie chart: one slice per entry of its data set, in the set's colours, each with its value
// (as a percentage of the total when percent values are used) and its label; a tap selects a slice,
// which moves out by the selection shift; a drag turns the pie, which keeps turning after a fling,
// slowed by the friction coefficient.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize = 13f;
    private final RectF circle = new RectF();
    private float touchAngle;
    private float lastAngle;
    private long lastMoveTime;
    private float angularVelocity;
    private boolean rotating;
    private float downX;
    private float downY;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Values are shown as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** The radius, in percent of the pie's, of the see-through ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Whether the centre text is drawn in the hole; this chart is given no centre text. */
    public void setDrawCenterText(boolean enabled) {
        // This stub only stores the flag: nothing here reads it and no centre text is ever drawn,
        // whereas MPAndroidChart draws the chart's centre text in the hole when this is on.
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = (angle % 360f + 360f) % 360f;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    /** Label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    List<LegendEntry> dataLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, set.getColor(i)));
        }
        return entries;
    }

    private float total() {
        float total = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    private float radius() {
        float shift = data == null ? 0f : dp(data.getDataSet().getSelectionShift());
        return Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
    }

    private boolean isHighlighted(int index) {
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                if ((int) h.getX() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float total = total();
        float radius = radius();
        if (set.getEntryCount() == 0 || total == 0f || radius == 0f) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        float space = dp(set.getSliceSpace());
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f * phaseY;
            if (sweep > 0f) {
                float r = isHighlighted(i) ? radius + dp(set.getSelectionShift()) : radius;
                // the slice gives up the slice space along both of its straight edges
                float gap = set.getEntryCount() > 1 ? (float) Math.toDegrees(space / r) : 0f;
                float drawn = Math.max(0f, sweep - gap);
                circle.set(cx - r, cy - r, cx + r, cy + r);
                Path slice = new Path();
                if (drawn >= 360f) {
                    slice.addCircle(cx, cy, r, Path.Direction.CW);
                } else {
                    slice.moveTo(cx, cy);
                    slice.arcTo(circle, angle + gap / 2f, drawn);
                    slice.close();
                }
                paint.setColor(set.getColor(i));
                canvas.drawPath(slice, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            // The hole is always filled white in this stub; MPAndroidChart lets the hole colour be
            // set with setHoleColor and only defaults it to white.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        drawValues(canvas, set, total, radius);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float radius) {
        ValueFormatter formatter = data.getValueFormatter() != null ? data.getValueFormatter() : new ValueFormatter() {
        };
        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
        float angle = rotationAngle;
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(entryLabelColor);
        labelPaint.setTypeface(entryLabelTypeface);
        labelPaint.setTextSize(dp(entryLabelTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTypeface(data.getValueTypeface());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getY()) / total * 360f * phaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float r = isHighlighted(i) ? labelRadius + dp(set.getSelectionShift()) : labelRadius;
            float x = content.centerX() + (float) (Math.cos(middle) * r);
            float y = content.centerY() + (float) (Math.sin(middle) * r);
            boolean drawValue = set.isDrawValuesEnabled();
            boolean drawLabel = entry.getLabel() != null;
            if (drawValue) {
                float value = usePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
                float baseline = drawLabel ? y : y - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(formatter.getFormattedValue(value), x, baseline, textPaint);
                y = baseline + textPaint.getFontSpacing();
            } else {
                y -= (labelPaint.ascent() + labelPaint.descent()) / 2;
            }
            if (drawLabel) {
                canvas.drawText(entry.getLabel(), x, y, labelPaint);
            }
            angle += sweep;
        }
    }

    @Override
    void drawHighlights(Canvas canvas) {
        // a selected slice is drawn moved out of the pie by drawChart
    }

    /** The angle of (x, y) around the pie's centre, degrees clockwise from 3 o'clock. */
    private float angleAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - content.centerY(), x - content.centerX()));
        return (float) ((angle + 360.0) % 360.0);
    }

    /** The index of the slice at (x, y), or -1. */
    private int sliceAt(float x, float y) {
        float radius = radius();
        if (Math.hypot(x - content.centerX(), y - content.centerY()) > radius
                || (drawHole && Math.hypot(x - content.centerX(), y - content.centerY()) < radius * holeRadius / 100f)) {
            return -1;
        }
        float angle = (angleAt(x, y) - rotationAngle + 360f) % 360f;
        float total = total();
        float start = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || total() == 0f) {
            return super.onTouchEvent(event);
        }
        computeContent();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                angularVelocity = 0f;
                downX = x;
                downY = y;
                rotating = false;
                touchAngle = angleAt(x, y) - rotationAngle;
                lastAngle = angleAt(x, y);
                lastMoveTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled && (rotating || Math.hypot(x - downX, y - downY) > dp(8f))) {
                    rotating = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float now = angleAt(x, y);
                    long dt = Math.max(1, event.getEventTime() - lastMoveTime);
                    float delta = ((now - lastAngle + 540f) % 360f) - 180f;
                    angularVelocity = delta / dt * 16f;
                    lastAngle = now;
                    lastMoveTime = event.getEventTime();
                    setRotationAngle(now - touchAngle);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (rotating) {
                    fling();
                } else if (highlightPerTap) {
                    int slice = sliceAt(x, y);
                    PieEntry entry = slice < 0 ? null : data.getDataSet().getEntryForIndex(slice);
                    highlightValues(slice < 0 || isHighlighted(slice) ? null
                            : new Highlight[]{new Highlight(slice, entry.getY(), 0)});
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Keeps turning by the last speed (degrees per frame), slowed by the friction each frame. */
    private void fling() {
        if (Math.abs(angularVelocity) < 0.05f || dragDecelerationFrictionCoef == 0f) {
            return;
        }
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                angularVelocity *= dragDecelerationFrictionCoef;
                setRotationAngle(rotationAngle + angularVelocity);
                if (Math.abs(angularVelocity) >= 0.05f) {
                    postOnAnimation(this);
                }
            }
        });
    }
}

// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// an axis: its range, how many labels it shows and how they are written.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean centerAxisLabels;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter of the labels; a default one until one is set. */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    /** About how many labels the axis shows (2 to 25). */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Whether labels sit between the grid lines instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The axis' lowest value: the one set, else dataMin. */
    public float minimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /** The axis' highest value: the one set, else dataMax. */
    public float maximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }
}

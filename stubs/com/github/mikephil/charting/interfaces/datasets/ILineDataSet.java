// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// what a line chart reads from one of its data sets.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    /** Line width in dp. */
    float getLineWidth();

    /** Circle radius in dp; 0 draws no circles. */
    float getCircleRadius();

    float getCircleHoleRadius();

    int getCircleColor();

    int getCircleHoleColor();

    int getHighLightColor();

    float getHighlightLineWidth();

    /** The dashes of the highlight lines in pixels, or null for solid lines. */
    DashPathEffect getDashPathEffectHighlight(float density);

    void notifyDataSetChanged();
}

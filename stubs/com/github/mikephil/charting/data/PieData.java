// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// the one data set of a pie chart.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    /** The sum of the slices' values. */
    public float getYValueSum() {
        float sum = 0f;
        PieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getY();
        }
        return sum;
    }

    @Override
    float[] rangeOf(PieDataSet set) {
        return set.getEntryCount() == 0 ? null : new float[]{0f, 0f, set.getYMin(), set.getYMax()};
    }
}

// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// the lines of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }

    @Override
    float[] rangeOf(ILineDataSet set) {
        return set.getEntryCount() == 0 ? null
                : new float[]{set.getXMin(), set.getXMax(), set.getYMin(), set.getYMax()};
    }
}

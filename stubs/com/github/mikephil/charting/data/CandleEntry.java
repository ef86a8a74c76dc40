// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// a candle's data point: high, low, open and close at x (its y is the high).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}

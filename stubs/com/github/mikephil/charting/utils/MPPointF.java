// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// a point with float coordinates.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// a vertical axis of a line chart (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

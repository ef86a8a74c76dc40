// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// the chart's description; it has no text unless one is given, so it draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

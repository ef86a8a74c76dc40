// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// ready-made colour palettes for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] LIBERTY_COLORS = {
            Color.rgb(207, 226, 243), Color.rgb(159, 197, 232), Color.rgb(111, 168, 220),
            Color.rgb(61, 133, 198), Color.rgb(11, 83, 148)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(236, 64, 122), Color.rgb(255, 167, 38), Color.rgb(255, 238, 88),
            Color.rgb(102, 187, 106), Color.rgb(41, 182, 246)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(174, 198, 207), Color.rgb(255, 179, 71), Color.rgb(179, 158, 181),
            Color.rgb(255, 209, 220), Color.rgb(119, 221, 119)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(229, 57, 53), Color.rgb(251, 140, 0), Color.rgb(253, 216, 53),
            Color.rgb(67, 160, 71), Color.rgb(30, 136, 229)};
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(200, 230, 201), Color.rgb(255, 224, 178), Color.rgb(255, 249, 196),
            Color.rgb(179, 229, 252), Color.rgb(248, 187, 208)};

    private ColorTemplate() {
    }

    /** Android's "holo" light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}

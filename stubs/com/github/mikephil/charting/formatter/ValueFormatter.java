// Stands in for MPAndroidChart (served by no registry; only the classes and members the app calls):
// turns a value (a data value or an axis position) into the text a chart shows for it.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class ValueFormatter {

    /** By default the value with at most one decimal. */
    public String getFormattedValue(float value) {
        return new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}

/*
 * Shows a popup for a highlighted chart point, centered just above the point. Candle entries show
 * their high value, and other entries show the x label from the x-axis formatter plus the
 * configured label and the y value from the left-axis formatter.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import app.resources.ViewIds;

import java.util.Locale;

public class ChartMarkerView extends MarkerView {

  private final TextView contentView;
  private final String label;

  public ChartMarkerView(final Context context, final int layoutResId, final String label) {
    super(context, layoutResId);
    this.label = label;
    contentView = findViewById(ViewIds.tvContent);
    ArabicText.applyDefaultFontToView(contentView);
  }

  @Override
  public MPPointF getOffset() {
    // The negative half width centers the marker on the point, and the negative height puts its
    // bottom edge at the point.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }

  @Override
  public void refreshContent(final Entry e, final Highlight highlight) {
    if (e instanceof CandleEntry) {
      final CandleEntry ce = (CandleEntry) e;
      // The high is formatted with zero decimals and a thousands separator.
      contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
    } else {
      // Non-candle entries require the hosting chart to be a LineChart, or this cast fails.
      final LineChart chart = (LineChart) getChartView();
      final String value = chart.getAxisLeft().getValueFormatter().getFormattedValue(e.getY());
      // An empty formatted value is shown as a localized zero instead of a blank after the label.
      contentView.setText(Html.fromHtml(String.format(Locale.US, "<small>%s</small><br/>%s:&nbsp;<big>%s</big>",
          chart.getXAxis().getValueFormatter().getFormattedValue(e.getX()), label,
          StringUtils.isNullOrEmpty(value) ? ArabicText.localizeDigits("0") : value)));
    }
    // This is called after the text is set, so the base class works from the new content.
    super.refreshContent(e, highlight);
  }
}

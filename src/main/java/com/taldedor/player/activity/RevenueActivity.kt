/*
 * Shows a revenue screen: two pie charts (total and unpaid revenue), two line charts (daily
 * revenue and daily installs) and install-count hints, all from one report request. The same
 * refresh also fetches the user profile. If that profile has an empty iban, a credit request
 * follows, and a positive credit opens a dialog that leads to the profile settings. Both main
 * requests share one counting loading indicator and end the pull-to-refresh spinner. A repeating
 * tint animator on the edit button is kept in a field so onDestroy can cancel it.
 */
package com.taldedor.player.activity

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.core.graphics.drawable.DrawableCompat
import api.ApiCallback
import api.UserApi
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.CreditInfo
import com.taldedor.player.data_access.structure.UserProfile2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.ChartMarkerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import app.ui.binding.RevenueBinding
import app.dialog.MessageDialog
import app.dialog.ProfileSettingsDialog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import parser.AttributeParser
import app.resources.AnimRes
import app.resources.ColorRes
import app.resources.LayoutRes
import app.resources.StringResources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class RevenueActivity : AvaaActivity() {
    lateinit var binding: RevenueBinding
    /**
     * Null until loadAccountInfo parses a profile; showAccountDetail does nothing while it is
     * null.
     */
    var accountInfo: UserProfile2? = null
    /**
     * Kept so a new animation can replace the old one, and so onDestroy can stop the update
     * listener from tinting the drawable after the screen is gone.
     */
    private var tintAnimator: ValueAnimator? = null
    /**
     * Created lazily on first use. loadRevenue and loadAccountInfo pass this same instance, so its
     * counter spans both requests.
     */
    private val loadingIndicator: StartStopControl by lazy { createLoadingIndicator() }
    /**
     * Parses server dates in the line charts' x labels; Locale.US keeps the yyyy-MM-dd digits
     * fixed whatever the device locale.
     */
    val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
    /**
     * Applied to pie values, legends, entry labels and axis labels.
     */
    val typeface: Typeface by lazy {
        ArabicText.loadTypeface("IRANYekanMobileRegular.ttf")
    }
    /**
     * Used only as slice labels for the sample pie data drawn when no JSON is given.
     */
    private val statusLabels = arrayOf("نصب", "فروش")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RevenueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val views = binding
        // Mirrors the back arrow so it points the right way in right-to-left layouts.
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            views.backButton.setRotation(180.0f)
        }
        // Pull-to-refresh reloads both the report and the profile.
        binding.lytSwipeRefresh.setOnRefreshListener { refresh(null) }
        // With no network, only the error layout is shown and no request is sent until the user
        // refreshes.
        if (!UrlHelper.isNetworkAvailable()) {
            views.lytError.setVisibility(View.VISIBLE)
        } else {
            refresh(null)
        }
        ArabicText.applyFontToActivity(this, "IRANYekanMobileRegular.ttf")
        // The two hint texts get the light weight after the activity-wide regular font has been
        // applied.
        ArabicText.applyFontToView(views.txtRevenueHint, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(views.txtMonthRevenueHint, "IRANYekanMobileLight.ttf")
    }

    /**
     * The animator repeats 200 times at 2000 ms each, up to about 400 seconds, so it has to be
     * cancelled here.
     */
    override fun onDestroy() {
        tintAnimator?.cancel()
        tintAnimator = null
        super.onDestroy()
    }

    /**
     * The View parameter is ignored; the refresh listener passes null.
     */
    fun refresh(view: View?) {
        // Turns refresh back on, because a failed profile request turns it off.
        binding.lytSwipeRefresh.setEnableRefresh(true)
        loadRevenue()
        loadAccountInfo()
    }

    private fun loadAccountInfo() {
        // A failure here shows the server message and disables pull-to-refresh. Success parses the
        // profile, may start the credit check, and then stores names, username and logo through
        // UserUtils.
        UserApi.instance.fetchProfile(loadingIndicator, object : ApiCallback {
            override fun onError(code: Int, message: String) {
                PlayerApp.showLongToast(message)
                binding.lytSwipeRefresh.setEnableRefresh(false)
            }

            override fun onSuccess(response: JSONObject) {
                try {
                    // A null parse result skips both the credit check and the local profile
                    // update.
                    val userProfileInfo = AttributeParser.parse(response.getJSONObject("data"))
                    if (userProfileInfo != null) {
                        this@RevenueActivity.accountInfo = userProfileInfo
                        val userProfile = this@RevenueActivity.accountInfo
                        if (userProfile != null) {
                            val iban: CharSequence? = userProfile.ibanNumber
                            // The credit check runs only when iban is an empty string. A
                            // null value skips it.
                            if (iban != null && iban.length == 0) {
                                // No loading indicator is passed, so this follow-up request does
                                // not affect the shared spinner count.
                                UserApi.instance.fetchCredit(null, object : ApiCallback {
                                    override fun onError(code: Int, message: String) {
                                        PlayerApp.showLongToast(this@RevenueActivity.getString(StringResources.revenue_sheba_message))
                                        binding.lytSwipeRefresh.finishRefresh(1000)
                                    }

                                    override fun onSuccess(response: JSONObject) {
                                        try {
                                            if (response.has("data")) {
                                                val data = response.getJSONObject("data")
                                                if (data.has("credit")) {
                                                    val credits = data.getJSONArray("credit")
                                                    val length = credits.length()
                                                    // Scans the credit entries in order, and the first
                                                    // one with credit above zero opens the dialog and
                                                    // returns. For credits [0, 0, 150] the third entry
                                                    // triggers it.
                                                    for (i in 0 until length) {
                                                        if (CreditInfo.fromJson(credits.getJSONObject(i)).credit > 0.0) {
                                                            val activity = this@RevenueActivity
                                                            val messageDialog = MessageDialog(activity, activity.getString(StringResources.public_lbl_notice), activity.getString(StringResources.revenue_sheba_message), true)
                                                            messageDialog.setButton(-2, activity.getString(StringResources.public_lbl_close), View.OnClickListener { messageDialog.dismiss() })
                                                            // The second button closes the dialog and opens the
                                                            // profile settings for the just-loaded profile.
                                                            messageDialog.setButton(-1, activity.getString(StringResources.profile_lbl_sheba), View.OnClickListener {
                                                                messageDialog.dismiss()
                                                                activity.showAccountDetail(null)
                                                            })
                                                            messageDialog.setCancelable(true)
                                                            messageDialog.show()
                                                            return
                                                        }
                                                    }
                                                    // Reached only when a credit array exists and no
                                                    // entry is positive; the user still sees the message
                                                    // as a toast.
                                                    PlayerApp.showLongToast(this@RevenueActivity.getString(StringResources.revenue_sheba_message))
                                                    binding.lytSwipeRefresh.finishRefresh(1000)
                                                }
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            binding.lytSwipeRefresh.finishRefresh(1000)
                                        }
                                    }
                                })
                                // Starts right after the credit request is sent, without waiting
                                // for its answer, so the edit button pulses whenever the iban is
                                // empty.
                                startTintAnimation()
                            }
                        }
                        // Runs for any parsed profile, whether or not the credit check ran.
                        val savedProfile = this@RevenueActivity.accountInfo
                        if (savedProfile != null) {
                            UserUtils.updateLogoAndAvatar(savedProfile.logoUrl)
                            UserUtils.saveNames(savedProfile.firstName, savedProfile.lastName, savedProfile.nickname)
                            UserUtils.saveServerUsername(savedProfile.username)
                        }
                    }
                } catch (e: JSONException) {
                    // Logged, not shown to the user; the screen keeps whatever it displayed
                    // before.
                    PlayerApp.logException("PROFILE_ACTIVITY", e.message, e.fillInStackTrace())
                }
            }
        })
    }

    // Fades the icon's tint back and forth between the app colour and pink
    private fun startTintAnimation() {
        // mutate() gives this button its own drawable state, so the tint does not reach other
        // users of the same drawable resource.
        val drawableMutate = binding.btnProfileEdit.getDrawable().mutate()
        val drawableWrap = DrawableCompat.wrap(drawableMutate)
        // SRC_IN replaces the icon's colors with the tint and keeps its alpha shape.
        DrawableCompat.setTintMode(drawableWrap, PorterDuff.Mode.SRC_IN)
        val startHsv = FloatArray(3)
        val endHsv = FloatArray(3)
        // Both colors go to HSV so the animation blends hue, saturation and value instead of raw
        // RGB channels.
        Color.colorToHSV(getColorCompat(ColorRes.app_color), startHsv)
        Color.colorToHSV(getColorCompat(ColorRes.pink), endHsv)
        // Stops any earlier animator so repeated refreshes do not stack competing tint updates.
        tintAnimator?.cancel()
        val valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimatorOfFloat.setDuration(2000L)
        valueAnimatorOfFloat.setRepeatCount(200)
        // Mode 2 is ValueAnimator.REVERSE, so the fraction runs 0 to 1, then 1 to 0, and the tint
        // swings back and forth.
        valueAnimatorOfFloat.setRepeatMode(2)
        valueAnimatorOfFloat.setInterpolator(AccelerateDecelerateInterpolator())
        // One array reused on every frame instead of a new one per update.
        val hsv = FloatArray(3)
        valueAnimatorOfFloat.addUpdateListener { animation ->
            hsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * animation.getAnimatedFraction()
            hsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * animation.getAnimatedFraction()
            hsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * animation.getAnimatedFraction()
            DrawableCompat.setTint(drawableWrap, Color.HSVToColor(hsv))
        }
        valueAnimatorOfFloat.start()
        tintAnimator = valueAnimatorOfFloat
    }

    fun showAccountDetail(view: View?) {
        val userProfile = accountInfo
        if (userProfile != null) {
            ProfileSettingsDialog(this, userProfile).show()
        }
    }

    /**
     * On error it shows the message in the error layout. On success it hides that layout and shows
     * or hides each chart section, depending on which keys the data object holds.
     */
    private fun loadRevenue() {
        UserApi.instance.fetchReport(loadingIndicator, object : ApiCallback {
            override fun onError(code: Int, message: String) {
                PlayerApp.showLongToast(message)
                this@RevenueActivity.binding.lytError.setVisibility(View.VISIBLE)
                this@RevenueActivity.binding.txtError.setText(message)
                this@RevenueActivity.binding.lytSwipeRefresh.finishRefresh(1000)
            }

            override fun onSuccess(response: JSONObject) {
                // The refresh spinner stops before parsing, so a parse failure cannot leave it
                // running.
                this@RevenueActivity.binding.lytSwipeRefresh.finishRefresh(1000)
                try {
                    val data: JSONObject? = response.getJSONObject("data")
                    if (data != null) {
                        val views = this@RevenueActivity.binding
                        views.lytError.setVisibility(View.GONE)
                        if (data.has("revenue")) {
                            views.lytRevenue.setVisibility(View.VISIBLE)
                            val string = this@RevenueActivity.getString(StringResources.total_revenue)
                            // The total shown beside the chart is the sum of the slice values. For
                            // y [1200, 800] the label gets 2000.
                            this@RevenueActivity.setupPieChart(views.revenueChart, if (data.has("revenue")) data.getJSONObject("revenue") else null, string)
                            views.txtRevenue.setText(this@RevenueActivity.formatLegendLabel(string, views.revenueChart.getData().getYValueSum()))
                        } else {
                            views.lytRevenue.setVisibility(View.GONE)
                        }
                        if (data.has("unpaid_revenue")) {
                            views.lytMonthRevenue.setVisibility(View.VISIBLE)
                            val string2 = this@RevenueActivity.getString(StringResources.month_revenue)
                            this@RevenueActivity.setupPieChart(views.monthRevenueChart, if (data.has("unpaid_revenue")) data.getJSONObject("unpaid_revenue") else null, string2)
                            views.txtMonthRevenue.setText(this@RevenueActivity.formatLegendLabel(string2, views.monthRevenueChart.getData().getYValueSum()))
                        } else {
                            views.lytMonthRevenue.setVisibility(View.GONE)
                        }
                        if (data.has("daily_revenue")) {
                            views.lytDailyRevenue.setVisibility(View.VISIBLE)
                            // The currency is put into the daily-revenue title; this chart uses a
                            // y formatter that shows prices and leaves zero blank.
                            val replacedString = StringUtils.getReplacedString(StringResources.daily_revenue, PreferenceStore.getInstance().getCurrency())
                            val lineChart = views.dailyRevenueChart
                            val dailyRevenueJson = if (data.has("daily_revenue")) data.getJSONObject("daily_revenue") else null
                            this@RevenueActivity.setupLineChart(lineChart, dailyRevenueJson, replacedString, object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return if (value == 0.0f) "" else ArabicText.formatPrice(value.toDouble(), false)
                                }
                            })
                            views.txtDailyRevenue.setText(replacedString)
                        } else {
                            views.lytDailyRevenue.setVisibility(View.GONE)
                        }
                        if (data.has("daily_install")) {
                            views.lytDailyInstall.setVisibility(View.VISIBLE)
                            val string3 = this@RevenueActivity.getString(StringResources.daily_install)
                            val lineChart2 = views.dailyInstallChart
                            val dailyInstallJson = if (data.has("daily_install")) data.getJSONObject("daily_install") else null
                            // No formatter is passed, so the install chart uses setupLineChart's
                            // default whole-number labels.
                            this@RevenueActivity.setupLineChart(lineChart2, dailyInstallJson, string3)
                            views.txtDailyInstall.setText(string3)
                        } else {
                            views.lytDailyInstall.setVisibility(View.GONE)
                        }
                        // The hints take install counts as strings and render them as HTML after
                        // the digits are localized. A missing "total" or "month" throws and lands
                        // in the catch below.
                        if (data.has("install")) {
                            val install = data.getJSONObject("install")
                            views.txtRevenueHint.setText(Html.fromHtml(StringUtils.getReplacedString(StringResources.total_revenue_hint, ArabicText.localizeDigits(install.getString("total")))))
                            views.txtMonthRevenueHint.setText(Html.fromHtml(StringUtils.getReplacedString(StringResources.month_revenue_hint, ArabicText.localizeDigits(install.getString("month")))))
                        }
                    }
                } catch (e: JSONException) {
                    PlayerApp.logException("PROFILE_ACTIVITY", e.message, e.fillInStackTrace())
                }
            }
        })
    }

    /**
     * Zero gets a dedicated label from zeroCurrencyLabel, and other values go through formatMoney.
     * The result has the form "name: amount", and Locale.US fixes only the pattern, not the
     * amount.
     */
    private fun formatLegendLabel(name: String, value: Float): String {
        val str = if (value == 0.0f) ArabicText.zeroCurrencyLabel() else ArabicText.formatMoney(value.toDouble())
        return String.format(Locale.US, "%s: %s", name, str)
    }

    /**
     * Configures the pie, builds slices from parallel x (labels) and y (values) arrays, colors
     * them, and replaces the library legend with one whose labels include each amount.
     */
    private fun setupPieChart(chart: PieChart, dataJson: JSONObject?, chartLabel: String) {
        chart.setUsePercentValues(true)
        chart.getDescription().setEnabled(false)
        chart.setTouchEnabled(true)
        chart.setExtraOffsets(10.0f, 10.0f, 10.0f, 10.0f)
        chart.setUsePercentValues(true)
        chart.setDragDecelerationFrictionCoef(0.95f)
        chart.setDrawHoleEnabled(false)
        // -1 is opaque white in ARGB.
        chart.setTransparentCircleColor(-1)
        chart.setTransparentCircleAlpha(110)
        chart.setHoleRadius(0.0f)
        chart.setTransparentCircleRadius(61.0f)
        chart.setDrawCenterText(true)
        chart.setRotationAngle(0.0f)
        chart.setRotationEnabled(true)
        chart.setHighlightPerTapEnabled(true)
        val entries = ArrayList<PieEntry>()
        if (dataJson != null) {
            // Loops over the length of x, so y must have at least as many items or getDouble
            // throws JSONException.
            val xValues = dataJson.get("x") as JSONArray
            val yValues = dataJson.get("y") as JSONArray
            val length = xValues.length()
            var total = 0.0f
            for (i in 0 until length) {
                val value = yValues.getDouble(i).toFloat()
                val label = xValues.getString(i)
                entries.add(PieEntry(value, label))
                total += yValues.getDouble(i).toFloat()
            }
            // When every value is zero, the chart is hidden, but the legend data and the total
            // text are still set.
            if (total == 0.0f) {
                chart.setVisibility(View.GONE)
            } else {
                chart.setVisibility(View.VISIBLE)
            }
        } else {
            // Sample data when the server sent none
            for (i in 0 until 2) {
                // Values fall between 20000 and 120000, and with two labels each status is used
                // once.
                entries.add(PieEntry((Math.random() * 100000 + 20000).toFloat(), statusLabels[i % statusLabels.size]))
            }
        }
        val pieDataSet = PieDataSet(entries, chartLabel)
        pieDataSet.setDrawIcons(false)
        pieDataSet.setSliceSpace(1.0f)
        pieDataSet.setIconsOffset(MPPointF(0.0f, 40.0f))
        pieDataSet.setSelectionShift(5.0f)
        // Five app colors come first, then library template colors, then holo blue. The data set
        // applies them in slice order.
        val colors = ArrayList<Int>()
        colors.add(getColorCompat(ColorRes.blue))
        colors.add(getColorCompat(ColorRes.app_color))
        colors.add(getColorCompat(ColorRes.pink))
        colors.add(getColorCompat(ColorRes.Magenta))
        colors.add(getColorCompat(ColorRes.dark_orang))
        for (color in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(color)
        }
        for (color in ColorTemplate.JOYFUL_COLORS) {
            colors.add(color)
        }
        for (color in ColorTemplate.COLORFUL_COLORS) {
            colors.add(color)
        }
        for (color in ColorTemplate.LIBERTY_COLORS) {
            colors.add(color)
        }
        for (color in ColorTemplate.PASTEL_COLORS) {
            colors.add(color)
        }
        colors.add(ColorTemplate.getHoloBlue())
        pieDataSet.setColors(colors)
        val pieData = PieData(pieDataSet)
        // With percent values enabled above, slice text is each value's share of the sum. For y
        // [30, 70] the slices read 30% and 70%.
        pieData.setValueFormatter(PercentFormatter(chart))
        pieData.setValueTextSize(13.0f)
        pieData.setValueTextColor(-1)
        pieData.setValueTypeface(typeface)
        chart.setData(pieData)
        val legend = chart.getLegend()
        // Legend entry i takes colors[i], the same index the data set uses for slice i, so legend
        // swatches match the slices.
        val legendEntries = entries.mapIndexed { index, pieEntry ->
            val label = pieEntry.getLabel()
            val legendLabel = formatLegendLabel(label, pieEntry.getValue())
            LegendEntry(legendLabel, legend.getForm(), 13.0f, legend.getFormLineWidth(), legend.getFormLineDashEffect(), colors[index])
        }
        legend.setCustom(legendEntries)
        chart.highlightValues(null)
        chart.invalidate()
        chart.animateY(1400, Easing.EaseInOutQuad)
        // The same Legend object as above, now positioned at the top right, right to left and
        // vertical.
        val legend2 = chart.getLegend()
        legend2.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
        legend2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
        legend2.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT)
        legend2.setOrientation(Legend.LegendOrientation.VERTICAL)
        legend2.setDrawInside(false)
        legend2.setXEntrySpace(7.0f)
        legend2.setYEntrySpace(0.0f)
        legend2.setYOffset(0.0f)
        legend2.setXOffset(20.0f)
        legend2.setTypeface(typeface)
        chart.setEntryLabelColor(-1)
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(14.0f)
    }

    /**
     * The data must be filled in by populateLineData before the left axis maximum is read from
     * chart data. Calling it later would read missing data.
     */
    private fun setupLineChart(chart: LineChart, dataJson: JSONObject?, chartLabel: String, customYFormatter: ValueFormatter? = null) {
        chart.getDescription().setEnabled(false)
        chart.setTouchEnabled(true)
        // Fixed padding around the plot area in dp: left 40, top 10, right 35, bottom 35.
        chart.setViewPortOffsets(dpToPx(40.0f).toFloat(), dpToPx(10.0f).toFloat(), dpToPx(35.0f).toFloat(), dpToPx(35.0f).toFloat())
        chart.setDrawGridBackground(false)
        // The marker shown on tap carries the chart label.
        val chartMarkerView = ChartMarkerView(this, LayoutRes.custom_marker_view, chartLabel)
        chartMarkerView.setChartView(chart)
        chart.setMarker(chartMarkerView)
        chart.setDragEnabled(true)
        chart.setScaleXEnabled(true)
        // Only horizontal zoom is allowed, so the fixed y range set below stays in place.
        chart.setScaleYEnabled(false)
        chart.setPinchZoom(true)
        populateLineData(chart, dataJson, chartLabel)
        val xAxis: XAxis = chart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTypeface(typeface)
        xAxis.setLabelCount(4)
        xAxis.setCenterAxisLabels(false)
        val axisLeft: YAxis = chart.getAxisLeft()
        axisLeft.setTypeface(typeface)
        axisLeft.setAxisMinimum(0.0f)
        // Leaves 20% headroom above the highest point. A y max of 500 gives an axis top of 600.
        axisLeft.setAxisMaximum(chart.getData().getYMax() * 1.2f)
        val axisRight = chart.getAxisRight()
        // The default formatter truncates to an integer and blanks zero: 12.7 shows as 12, with
        // digits localized.
        axisLeft.setValueFormatter(customYFormatter ?: object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val i = value.toInt()
                return if (i == 0) "" else ArabicText.localizeDigits(i.toString())
            }
        })
        axisRight.setEnabled(false)
        chart.animateXY(700, 1000, Easing.EaseInOutQuad)
        chart.getLegend().setEnabled(false)
    }

    /**
     * Entry x is the array index, and the x-axis formatter maps that index back to a date label.
     * An existing data set is reused, and a new one is built only on the first call.
     */
    private fun populateLineData(chart: LineChart, dataJson: JSONObject?, chartLabel: String) {
        val entries = ArrayList<Entry>()
        if (dataJson != null) {
            val xValues = dataJson.get("x") as JSONArray
            val yValues = dataJson.get("y") as JSONArray
            val length = xValues.length()
            for (i in 0 until length) {
                entries.add(Entry(i.toFloat(), yValues.getDouble(i).toFloat()))
            }
            chart.getXAxis().setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Axis values can fall between points, so they are rounded: 2.4 maps to index
                    // 2, 2.6 to 3. Anything outside the array gives an empty label.
                    val index = value.roundToInt()
                    if (index >= 0 && index < xValues.length()) {
                        val formattedDate = ArabicText.formatDateForDisplay(dateFormat.parse(xValues.getString(index)))
                        // Only the first eight characters of the display date are kept as the axis
                        // label.
                        return formattedDate.substring(0, 8)
                    }
                    return ""
                }
            })
        } else {
            // Sample data for the last 30 days when the server sent none
            for (i in 0 until 30) {
                entries.add(Entry(i.toFloat(), (Math.random() * 100000).toFloat()))
            }
            val dayCount = 30
            chart.getXAxis().setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val index = value.roundToInt()
                    if (index >= 0 && index < dayCount) {
                        val calendar = Calendar.getInstance()
                        // Field 5 is Calendar.DATE, so index 0 is today and index 29 is 29 days
                        // ago; the sample x-axis runs backwards in time from left to right.
                        calendar.add(5, -index)
                        val formattedDate = ArabicText.formatDateForDisplay(calendar.getTime())
                        return formattedDate.substring(0, 8)
                    }
                    return ""
                }
            })
        }
        // On refresh, the chart already has data, so the first data set gets the new values. The
        // data, then the chart, are notified so min and max are recomputed.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            val lineDataSet = chart.getData().getDataSetByIndex(0) as LineDataSet
            lineDataSet.setValues(entries)
            lineDataSet.notifyDataSetChanged()
            chart.getData().notifyDataChanged()
            chart.notifyDataSetChanged()
            return
        }
        // First load: one styled data set wrapped in LineData.
        val lineDataSet = initDataSet(entries, chartLabel)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(lineDataSet)
        chart.setData(LineData(dataSets))
    }

    /**
     * Styles a single pink line with hollow circle points, dashed highlight lines and no value
     * text at the points.
     */
    private fun initDataSet(value: List<Entry>, chartLabel: String): LineDataSet {
        val lineDataSet = LineDataSet(value, chartLabel)
        lineDataSet.setColor(getColorCompat(ColorRes.pink))
        lineDataSet.setCircleColor(getColorCompat(ColorRes.pink))
        // -1 makes the circle centers white.
        lineDataSet.setCircleHoleColor(-1)
        lineDataSet.setHighLightColor(getColorCompat(ColorRes.GreenDark))
        lineDataSet.setLineWidth(1.5f)
        lineDataSet.setCircleRadius(3.5f)
        lineDataSet.setCircleHoleRadius(1.5f)
        lineDataSet.setHighlightLineWidth(1.0f)
        lineDataSet.setDrawValues(false)
        lineDataSet.enableDashedHighlightLine(10.0f, 5.0f, 0.0f)
        return lineDataSet
    }

    /**
     * Shows an animated waiting overlay. The counter means that two overlapping start calls
     * followed by two stop calls show the overlay once and hide it only on the second stop.
     */
    private fun createLoadingIndicator(): StartStopControl {
        return object : StartStopControl {
            // Nested start/stop calls: only the first start and the last stop take effect
            private var count = 0

            override fun start() {
                // Assumes imgWaiting holds an AnimationDrawable, or the cast throws.
                val animationDrawable = binding.imgWaiting.getDrawable() as AnimationDrawable
                if (++count > 1) {
                    return
                }
                animationDrawable.start()
                binding.lytWaiting.setVisibility(View.VISIBLE)
            }

            override fun stop() {
                if (--count > 0) {
                    return
                }
                val animationDrawable = binding.imgWaiting.getDrawable() as AnimationDrawable
                animationDrawable.stop()
                // The fade-out animation is started before the view is set to GONE.
                binding.lytWaiting.startAnimation(AnimationUtils.loadAnimation(this@RevenueActivity, AnimRes.fade_out))
                binding.lytWaiting.setVisibility(View.GONE)
            }
        }
    }
}

// Stands in for the PrimeDatePicker library (com.aminography.primedatepicker), which no registry
// serves: a dialog that picks one day of the calendar system of the calendar it is built with.
// This stand-in shows the picked day above three number pickers (year, month, day) styled by
// the theme; the positive button reports the day to the callback.
package com.aminography.primedatepicker.picker

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.calendar.BaseCalendar
import com.aminography.primecalendar.CivilCalendar
import com.aminography.primedatepicker.picker.component.ColoredNumberPicker
import java.util.Calendar
import kotlin.math.min

class PrimeDatePicker : DialogFragment() {
    private var initialDateCalendar: BaseCalendar? = null
    private var pickedDay: BaseCalendar? = null
    private var callback: SingleDayPickCallback? = null
    private var themeFactory: LightThemeFactory = LightThemeFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A picker recreated by the system has lost its calendar and callback.
        if (initialDateCalendar == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Only part of the theme is read here: the typeface, the week label formatter and colours,
        // the month and day label colours, the divider, element background and button bar colours;
        // unlike the library, the picked-day, in-range, today, goto, adjacent and disabled day
        // colours, the picked-day shape, adjacent month days and the fling orientation take no
        // effect.
        val theme = themeFactory.also { it.context = context }
        val picked = (pickedDay ?: initialDateCalendar ?: CivilCalendar()).copy()
        val typeface = theme.getTypefacePath()?.let { path ->
            runCatching { Typeface.createFromAsset(context.assets, path) }.getOrNull()
        }
        ColoredNumberPicker.setTextColor3(theme.getDayLabelTextColor())
        ColoredNumberPicker.setDividerColor(theme.getDividerColor())
        ColoredNumberPicker.setTypeface3(typeface)

        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(theme.getElementBackgroundColor())
            setPadding(padding, padding, padding, 0)
        }
        val weekLabel = TextView(context).apply { gravity = Gravity.CENTER; typeface?.let { setTypeface(it) } }
        val dateLabel = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 18f
            setTextColor(theme.getMonthLabelTextColor())
            typeface?.let { setTypeface(it) }
        }
        root.addView(weekLabel)
        root.addView(dateLabel)

        val monthNames = picked.copy().let { c -> Array(c.getMonthCount()) { c.changeMonth(it); c.monthName } }
        val yearPicker = ColoredNumberPicker(context).apply {
            // Years run only from 100 before to 100 after the starting year; the library's
            // calendar view pages through months with no such limit unless a minimum or maximum
            // date is set.
            minValue = picked.year - 100
            maxValue = picked.year + 100
            value = picked.year
            wrapSelectorWheel = false
        }
        val monthPicker = ColoredNumberPicker(context).apply {
            minValue = 0
            maxValue = monthNames.size - 1
            displayedValues = monthNames
            value = picked.month
        }
        val dayPicker = ColoredNumberPicker(context).apply {
            minValue = 1
            maxValue = picked.getMonthLength(picked.month)
            value = picked.day
        }
        listOf(yearPicker, monthPicker, dayPicker).forEach { it.applyDividerColor() }
        root.addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(yearPicker)
            addView(monthPicker)
            addView(dayPicker)
        })

        fun showPicked() {
            weekLabel.text = theme.getWeekLabelFormatter()(picked)
            val dayOfWeek = picked.getField(Calendar.DAY_OF_WEEK)
            weekLabel.setTextColor(theme.getWeekLabelTextColors().get(dayOfWeek, theme.getWeekLabelTextColor()))
            dateLabel.text = picked.formatFull()
        }
        val onChange = NumberPicker.OnValueChangeListener { _, _, _ ->
            val length = picked.copy().apply { setDateFields(yearPicker.value, monthPicker.value, 1) }
                .getMonthLength(monthPicker.value)
            dayPicker.maxValue = length
            picked.setDateFields(yearPicker.value, monthPicker.value, min(dayPicker.value, length))
            showPicked()
        }
        yearPicker.setOnValueChangedListener(onChange)
        monthPicker.setOnValueChangedListener(onChange)
        dayPicker.setOnValueChangedListener(onChange)
        showPicked()

        val dialog = AlertDialog.Builder(context)
            .setView(root)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback?.onSingleDayPicked(picked) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(theme.getButtonBarPositiveTextColor())
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(theme.getButtonBarNegativeTextColor())
            dialog.window?.decorView?.setBackgroundColor(theme.getButtonBarBackgroundColor())
        }
        return dialog
    }

    class Builder internal constructor(private val initialDateCalendar: BaseCalendar) {
        private var callback: SingleDayPickCallback? = null
        private var pickedDay: BaseCalendar? = null
        private var themeFactory: LightThemeFactory? = null

        fun pickSingleDay(callback: SingleDayPickCallback): Builder = apply { this.callback = callback }

        fun initiallyPickedSingleDay(pickedDay: BaseCalendar): Builder = apply { this.pickedDay = pickedDay }

        fun applyTheme(themeFactory: LightThemeFactory): Builder = apply { this.themeFactory = themeFactory }

        fun build(): PrimeDatePicker = PrimeDatePicker().also { picker ->
            picker.initialDateCalendar = initialDateCalendar
            picker.pickedDay = pickedDay
            picker.callback = callback
            themeFactory?.let { picker.themeFactory = it }
        }
    }

    companion object {
        fun dialogWith(initialDateCalendar: BaseCalendar): Builder = Builder(initialDateCalendar)
    }
}

package com.taldedor.player.utils.ui

import android.util.SparseIntArray
import app.calendar.BaseCalendar
import app.ui.selection.ShapeType
import com.aminography.primecalendar.CivilCalendar
import com.aminography.primecalendar.HijriCalendar
import com.aminography.primecalendar.JapaneseCalendar
import com.aminography.primecalendar.PersianCalendar
import com.aminography.primedatepicker.calendarview.PrimeCalendarView
import com.aminography.primedatepicker.picker.LightThemeFactory
import com.aminography.primedatepicker.picker.PrimeDatePicker
import com.aminography.primedatepicker.picker.SingleDayPickCallback
import com.taldedor.player.Language
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import app.resources.ColorRes
import java.util.Date
import v2.CalendarType

/**
 * Factory for creating and configuring date picker dialogs.
 *
 * Creates calendar instances based on the app language:
 * - fa → PERSIAN
 * - en → CIVIL
 * - ar → HIJRI
 */
object DatePickerFactory {

    /**
     * Creates a configured date picker dialog.
     * Uses [PreferenceStore] to determine the app language.
     */
    fun createPicker(
        currentDate: Date?,
        callback: SingleDayPickCallback
    ): PrimeDatePicker {
        // The language is read on every call, so a language change applies to the next picker.
        val appLanguage = PreferenceStore.getInstance().appLanguage
        val calendarType = resolveCalendarType(appLanguage)
        val calendar = createCalendar(calendarType, currentDate)
        val style = createStyle()
        return buildPicker(calendar, callback, style)
    }

    /**
     * Formats a birth date string for display based on the app language.
     */
    fun formatBirthDate(birthDate: Date): String {
        val appLanguage = PreferenceStore.getInstance().appLanguage
        // Uses the same language-to-calendar mapping as createPicker, so a formatted birth date
        // matches the picker's calendar.
        val calendarType = resolveCalendarType(appLanguage)
        val calendar = createCalendar(calendarType, birthDate)
        return calendar.formatFull()
    }

    // ================================================================
    // Private helpers
    // ================================================================

    /**
     * Maps the app language to the appropriate calendar type.
     */
    private fun resolveCalendarType(language: Language): CalendarType =
        when (language) {
            // This when has no else, so a new Language constant won't compile until it is mapped
            // here. JAPANESE is never returned.
            Language.fa -> CalendarType.PERSIAN
            Language.en -> CalendarType.CIVIL
            Language.ar -> CalendarType.HIJRI
        }

    /**
     * Creates a calendar of the given type set to [date],
     * or to the default date when [date] is null.
     */
    private fun createCalendar(type: CalendarType, date: Date?): BaseCalendar {
        // No caller here passes JAPANESE. The branch only keeps this when exhaustive.
        val calendar: BaseCalendar = when (type) {
            CalendarType.CIVIL -> CivilCalendar()
            CalendarType.HIJRI -> HijriCalendar()
            CalendarType.PERSIAN -> PersianCalendar()
            CalendarType.JAPANESE -> JapaneseCalendar()
        }
        // A null date falls back to 25 years before now.
        calendar.setDate(date ?: getDefaultDate())
        return calendar
    }

    /**
     * Returns a date that is 25 years before today (for use as a default picker date).
     */
    private fun getDefaultDate(): Date {
        val cal = java.util.Calendar.getInstance()
        // Twenty-five years before a leap year is never a leap year, so from Feb 29 Calendar.add
        // clamps the day to Feb 28.
        cal.add(java.util.Calendar.YEAR, -25)
        return Date(cal.timeInMillis)
    }

    /**
     * Creates the picker style/theme configuration.
     */
    private fun createStyle(): LightThemeFactory = DefaultPickerStyle()

    /**
     * Assembles the final picker from calendar, callback, and style.
     */
    private fun buildPicker(
        calendar: BaseCalendar,
        callback: SingleDayPickCallback,
        style: LightThemeFactory
    ): PrimeDatePicker =
        PrimeDatePicker.dialogWith(calendar)
            .pickSingleDay(callback)
            .initiallyPickedSingleDay(calendar)
            .applyTheme(style)
            .build()

    // ================================================================
    // Calendar theme configuration
    // ================================================================

    /**
     * Calendar visual style of the picker.
     */
    private class DefaultPickerStyle : LightThemeFactory() {

        override fun getTypefacePath(): String = "IRANSansX-Regular.ttf"

        override fun getWeekLabelFormatter(): (BaseCalendar) -> String =
            { it.formatDayLabel() }

        override fun getShowAdjacentMonthDays(): Boolean = true

        override fun getElementBackgroundColor(): Int = getColor(ColorRes.gray_bg)

        override fun getMonthLabelTextColor(): Int = getColor(ColorRes.black_tranc1)

        override fun getDayLabelTextColor(): Int = getColor(ColorRes.black_tranc1)

        override fun getPickedDayBackgroundColor(): Int = getColor(ColorRes.app_color)

        override fun getPickedDayInRangeBackgroundColor(): Int = getColor(ColorRes.app_color_trans)

        override fun getTodayLabelTextColor(): Int = getColor(ColorRes.green)

        override fun getButtonBarNegativeTextColor(): Int = getColor(ColorRes.red)

        override fun getPickedDayLabelTextColor(): Int = getColor(ColorRes.White)

        override fun getGotoTextColor(): Int = getColor(ColorRes.color_text_gray_dark)

        override fun getAdjacentMonthDayLabelTextColor(): Int = getColor(ColorRes.gray_normal_text)

        override fun getDisabledDayLabelTextColor(): Int = getColor(ColorRes.color_text_gray_dark_1)

        override fun getWeekLabelTextColor(): Int = getColor(ColorRes.black_tranc1)

        // Night mode is checked each time this is called, not fixed when the style is created.
        override fun getGotoBackgroundColor(): Int =
            if (PlayerApp.isNightMode()) getColor(ColorRes.gray_selected) else getColor(ColorRes.gray_bg)

        override fun getButtonBarBackgroundColor(): Int = getColor(ColorRes.gray_bg)

        override fun getDividerColor(): Int = getColor(ColorRes.gray_one_for_home_page)

        override fun getButtonBarPositiveTextColor(): Int = getColor(ColorRes.default_underline_indicator_selected_color)

        override fun getCalendarViewFlingOrientation(): PrimeCalendarView.FlingOrientation = PrimeCalendarView.FlingOrientation.HORIZONTAL

        override fun getPickedDayBackgroundShapeType(): ShapeType = ShapeType.ROUND_SQUARE

        override fun getWeekLabelTextColors(): SparseIntArray {
            // Keys are Calendar.DAY_OF_WEEK values, 1 = Sunday to 7 = Saturday, and 7 is only the
            // initial capacity. Friday alone gets colorAccent, and every other day gets app_color.
            val colors = SparseIntArray(7)
            val accentColor = getColor(ColorRes.app_color)
            val primaryColor = getColor(ColorRes.colorAccent)
            colors.put(7, accentColor)   // Saturday
            colors.put(1, accentColor)   // Sunday
            colors.put(2, accentColor)   // Monday
            colors.put(3, accentColor)   // Tuesday
            colors.put(4, accentColor)   // Wednesday
            colors.put(5, accentColor)   // Thursday
            colors.put(6, primaryColor)  // Friday
            return colors
        }

        private companion object {
            /** Formats the day label; on day-of-week 6 the label text itself is used as the format pattern. */
            fun BaseCalendar.formatDayLabel(): String {
                return if (this.getField(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY) {
                    String.format(this.eraPrefix)
                } else {
                    String.format("%s", this.eraPrefix)
                }
            }
        }
    }
}

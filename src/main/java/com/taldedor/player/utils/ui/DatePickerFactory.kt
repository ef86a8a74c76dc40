package com.taldedor.player.utils.ui

import android.util.SparseIntArray
import com.aminography.primedatepicker.calendarview.PrimeCalendarView
import com.taldedor.player.Language
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import app.resources.ColorRes
import java.util.Date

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
        callback: l3.b_2
    ): h3.a_2 {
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
        return calendar.u()
    }

    // ================================================================
    // Private helpers
    // ================================================================

    /**
     * Maps the app language to the appropriate calendar type.
     */
    private fun resolveCalendarType(language: Language): v2.b_2 =
        when (language) {
            // This when has no else, so a new Language constant won't compile until it is mapped
            // here. JAPANESE is never returned.
            Language.fa -> v2.b_2.PERSIAN
            Language.en -> v2.b_2.CIVIL
            Language.ar -> v2.b_2.HIJRI
        }

    /**
     * Creates a calendar of the given type set to [date],
     * or to the default date when [date] is null.
     */
    private fun createCalendar(type: v2.b_2, date: Date?): t2.a_2 {
        // No caller here passes JAPANESE. The branch only keeps this when exhaustive.
        val calendar: t2.a_2 = when (type) {
            v2.b_2.CIVIL -> u2.a_2()
            v2.b_2.HIJRI -> w2.a_2()
            v2.b_2.PERSIAN -> y2.a_2()
            v2.b_2.JAPANESE -> x2.a_2()
        }
        // A null date falls back to 25 years before now.
        calendar.S(date ?: getDefaultDate())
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
    private fun createStyle(): u3.a_2 = DefaultPickerStyle()

    /**
     * Assembles the final picker from calendar, callback, and style.
     */
    private fun buildPicker(
        calendar: t2.a_2,
        callback: l3.b_2,
        style: u3.a_2
    ): h3.a_2 =
        h3.a_2.O.a(calendar)
            .a(callback)
            .d(calendar)
            .a(style)
            .b()

    // ================================================================
    // Calendar theme configuration
    // ================================================================

    /**
     * Calendar visual style of the picker.
     */
    private class DefaultPickerStyle : u3.a_2() {

        override fun o0(): String = "IRANSansX-Regular.ttf"

        override fun w(): (s2.a_2) -> String =
            { it.formatDayLabel() }

        override fun L(): Boolean = true

        override fun e(): Int = w0(ColorRes.gray_bg)

        override fun G(): Int = w0(ColorRes.black_tranc1)

        override fun l(): Int = w0(ColorRes.black_tranc1)

        override fun C(): Int = w0(ColorRes.app_color)

        override fun d0(): Int = w0(ColorRes.app_color_trans)

        override fun H(): Int = w0(ColorRes.green)

        override fun v(): Int = w0(ColorRes.red)

        override fun S(): Int = w0(ColorRes.White)

        override fun T(): Int = w0(ColorRes.color_text_gray_dark)

        override fun A(): Int = w0(ColorRes.gray_normal_text)

        override fun u(): Int = w0(ColorRes.color_text_gray_dark_1)

        override fun m0(): Int = w0(ColorRes.black_tranc1)

        // Night mode is checked each time this is called, not fixed when the style is created.
        override fun a(): Int =
            if (PlayerApp.isNightMode()) w0(ColorRes.gray_selected) else w0(ColorRes.gray_bg)

        override fun m(): Int = w0(ColorRes.gray_bg)

        override fun n0(): Int = w0(ColorRes.gray_one_for_home_page)

        override fun j(): Int = w0(ColorRes.default_underline_indicator_selected_color)

        override fun g0(): PrimeCalendarView.c_2 = PrimeCalendarView.c_2.HORIZONTAL

        override fun getPickedDayBackgroundShapeType(): f3.a_2 = f3.a_2.ROUND_SQUARE

        override fun o(): SparseIntArray {
            // Keys are Calendar.DAY_OF_WEEK values, 1 = Sunday to 7 = Saturday, and 7 is only the
            // initial capacity. Friday alone gets colorAccent, and every other day gets app_color.
            val colors = SparseIntArray(7)
            val accentColor = w0(ColorRes.app_color)
            val primaryColor = w0(ColorRes.colorAccent)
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
            fun s2.a_2.formatDayLabel(): String {
                return if (this.k(java.util.Calendar.DAY_OF_WEEK) == 6) {
                    String.format(this.F())
                } else {
                    String.format("%s", this.F())
                }
            }
        }
    }
}

// Stands in for the PrimeCalendar library (com.aminography.primecalendar: CivilCalendar,
// PersianCalendar, HijriCalendar, JapaneseCalendar), which no registry serves. Only what the
// date picker and app.calendar.BaseCalendar use: converting the instant held by BaseCalendar to
// year/month/day of each calendar system and back, month lengths and names.
package com.aminography.primecalendar

import android.icu.util.IslamicCalendar
import android.icu.util.ULocale
import app.calendar.BaseCalendar
import v2.CalendarDate
import v2.CalendarType
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

/**
 * A calendar system over BaseCalendar's Gregorian instant: subclasses convert dates (month
 * zero-based) between their system and the Gregorian one.
 */
abstract class ConvertingCalendar(timeZone: TimeZone, locale: Locale, private var weekStart: Int) :
    BaseCalendar(timeZone, locale) {

    protected abstract fun toLocal(year: Int, month: Int, day: Int): IntArray

    protected abstract fun toGregorian(year: Int, month: Int, day: Int): IntArray

    protected abstract fun monthLength(year: Int, month: Int): Int

    protected abstract fun monthNames(): Array<String>

    override fun syncFromCalendar() {
        val date = toLocal(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        year = date[0]
        month = date[1]
        day = date[2]
    }

    override fun refresh() = syncFromCalendar()

    override fun setDateFields(year: Int, month: Int, day: Int) {
        // A day past the month's end (e.g. after changeMonth) becomes its last day.
        val date = toGregorian(year, month, min(day, monthLength(year, month)))
        calendar.set(date[0], date[1], date[2])
        syncFromCalendar()
    }

    override fun getFieldDifference(field: Int, value: Int): Int = value - when (field) {
        Calendar.YEAR -> year
        Calendar.MONTH -> month
        Calendar.DAY_OF_MONTH -> day
        else -> getField(field)
    }

    override fun setFirstDayOfWeek(day: Int) {
        weekStart = day
        setWeekStartDay(day)
    }

    override val firstDayOfWeek: Int
        get() = weekStart

    override fun getMonthLength(month: Int): Int = monthLength(year, month)

    override val daysInYear: Int
        get() = (0 until getMonthCount()).sumOf { monthLength(year, it) }

    /** The date [to] days into year [from] (day 1 is the first of the year). */
    override fun getDateSpan(from: Int, to: Int): CalendarDate {
        var rest = to
        var m = 0
        while (m < getMonthCount() - 1 && rest > monthLength(from, m)) {
            rest -= monthLength(from, m)
            m++
        }
        return CalendarDate(from, m, rest)
    }

    override fun getMonthCount(): Int = 12

    override val monthName: String
        get() = monthNames()[month]

    /** The week day name, which starts the full date. */
    override val eraPrefix: String
        get() = DateFormatSymbols.getInstance(locale).weekdays[calendar[Calendar.DAY_OF_WEEK]]

    override val typeName: String
        get() = type.name

    override val formatPattern: String
        get() = "yyyy/MM/dd"
}

/**
 * Built here on the app's BaseCalendar through ConvertingCalendar, whereas the library's
 * CivilCalendar, like its PersianCalendar, HijriCalendar and JapaneseCalendar, extends the
 * library's own abstract PrimeCalendar class.
 */
class CivilCalendar(timeZone: TimeZone = TimeZone.getDefault(), locale: Locale = Locale.getDefault()) :
    ConvertingCalendar(timeZone, locale, Calendar.getInstance(locale).firstDayOfWeek) {

    init {
        syncFromCalendar()
    }

    override val type: CalendarType
        get() = CalendarType.CIVIL

    override fun toLocal(year: Int, month: Int, day: Int) = intArrayOf(year, month, day)

    override fun toGregorian(year: Int, month: Int, day: Int) = intArrayOf(year, month, day)

    override fun monthLength(year: Int, month: Int): Int =
        GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH)

    override fun monthNames(): Array<String> = DateFormatSymbols.getInstance(locale).months
}

/**
 * The solar Hijri calendar, by the 33-year-cycle arithmetic: six months of 31 days, five of 30,
 * and Esfand of 29 or, in leap years, 30 days.
 */
class PersianCalendar(timeZone: TimeZone = TimeZone.getDefault(), locale: Locale = Locale("fa")) :
    ConvertingCalendar(timeZone, locale, Calendar.SATURDAY) {

    init {
        syncFromCalendar()
    }

    override val type: CalendarType
        get() = CalendarType.PERSIAN

    override fun toLocal(year: Int, month: Int, day: Int): IntArray {
        val daysBefore = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
        val gy2 = if (month > 1) year + 1 else year
        var days = 355666 + 365 * year + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + day + daysBefore[month]
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        return if (days < 186) intArrayOf(jy, days / 31, 1 + days % 31)
        else intArrayOf(jy, 6 + (days - 186) / 30, 1 + (days - 186) % 30)
    }

    override fun toGregorian(year: Int, month: Int, day: Int): IntArray {
        val jy = year + 1595
        var days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + day +
                if (month < 6) month * 31 else (month - 6) * 30 + 186
        var gy = 400 * (days / 146097)
        days %= 146097
        if (days > 36524) {
            days--
            gy += 100 * (days / 36524)
            days %= 36524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            gy += (days - 1) / 365
            days = (days - 1) % 365
        }
        var gd = days + 1
        var gm = 0
        while (gm < 11) {
            val length = GregorianCalendar(gy, gm, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            if (gd <= length) break
            gd -= length
            gm++
        }
        return intArrayOf(gy, gm, gd)
    }

    override fun monthLength(year: Int, month: Int): Int = when {
        month < 6 -> 31
        month < 11 -> 30
        // Esfand has a 30th day when that day converts back to itself.
        else -> {
            val g = toGregorian(year, 11, 30)
            if (toLocal(g[0], g[1], g[2]).contentEquals(intArrayOf(year, 11, 30))) 30 else 29
        }
    }

    override fun monthNames(): Array<String> =
        if (locale.language == "fa") arrayOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
        else arrayOf("Farvardin", "Ordibehesht", "Khordad", "Tir", "Mordad", "Shahrivar",
            "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand")
}

/**
 * A calendar system computed by the platform's ICU calendar of that system.
 */
abstract class IcuConvertingCalendar(
    timeZone: TimeZone,
    locale: Locale,
    weekStart: Int,
    private val system: android.icu.util.Calendar
) : ConvertingCalendar(timeZone, locale, weekStart) {

    private val gregorian = GregorianCalendar(timeZone)

    override fun toLocal(year: Int, month: Int, day: Int): IntArray {
        gregorian.clear()
        gregorian.set(year, month, day, 12, 0)
        system.timeInMillis = gregorian.timeInMillis
        return intArrayOf(system[android.icu.util.Calendar.YEAR], system[android.icu.util.Calendar.MONTH],
            system[android.icu.util.Calendar.DAY_OF_MONTH])
    }

    override fun toGregorian(year: Int, month: Int, day: Int): IntArray {
        setSystemDate(year, month, day)
        gregorian.timeInMillis = system.timeInMillis
        return intArrayOf(gregorian[Calendar.YEAR], gregorian[Calendar.MONTH], gregorian[Calendar.DAY_OF_MONTH])
    }

    override fun monthLength(year: Int, month: Int): Int {
        setSystemDate(year, month, 1)
        return system.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH)
    }

    override fun monthNames(): Array<String> =
        android.icu.text.DateFormatSymbols(system, ULocale.forLocale(locale)).months

    private fun setSystemDate(year: Int, month: Int, day: Int) {
        // The era is kept as set by the last conversion, so a year counts within it.
        val era = system[android.icu.util.Calendar.ERA]
        system.clear()
        system.set(android.icu.util.Calendar.ERA, era)
        system.set(year, month, day, 12, 0)
    }
}

class HijriCalendar(timeZone: TimeZone = TimeZone.getDefault(), locale: Locale = Locale("ar")) :
    IcuConvertingCalendar(timeZone, locale, Calendar.SATURDAY,
        IslamicCalendar(android.icu.util.TimeZone.getTimeZone(timeZone.id), ULocale.forLocale(locale)).apply {
            calculationType = IslamicCalendar.CalculationType.ISLAMIC_UMALQURA
        }) {

    init {
        syncFromCalendar()
    }

    override val type: CalendarType
        get() = CalendarType.HIJRI
}

class JapaneseCalendar(timeZone: TimeZone = TimeZone.getDefault(), locale: Locale = Locale("ja")) :
    IcuConvertingCalendar(timeZone, locale, Calendar.SUNDAY,
        android.icu.util.JapaneseCalendar(android.icu.util.TimeZone.getTimeZone(timeZone.id), ULocale.forLocale(locale))) {

    init {
        syncFromCalendar()
    }

    override val type: CalendarType
        get() = CalendarType.JAPANESE
}

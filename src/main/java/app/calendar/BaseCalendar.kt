/*
 * Abstract calendar that hands field access, date arithmetic and field limits to a wrapped
 * GregorianCalendar, while subclasses supply month lengths, names, the week start and the
 * date-setting hooks. Time comes in through setTimeMillis or setDate, which write the wrapped
 * calendar and then call syncFromCalendar so the subclass can re-read year, month and day from it.
 * Week numbers are computed from a day count plus the empty cells before the first day of the
 * week. Ordering compares instants in milliseconds, while equality and hashing use the wrapped
 * calendar.
 */
package app.calendar

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import v2.BookInfo
import v2.CalendarDate
import v2.CalendarFactory
import v2.CalendarType

abstract class BaseCalendar(
    timeZone: TimeZone,
    val locale: Locale
) :
    Comparable<Any> {

    /**
     * Month is zero-based, as formatDate adds one before printing; only this class and its
     * subclasses can write these three.
     */
    var year = 0
        protected set
    var month = 0
        protected set
    var day = 0
        protected set

    private var timeMillis = 0L
    /**
     * Declared var so copy can swap in a clone; every delegating getter and setter reads whichever
     * instance is held here.
     */
    protected var calendar = GregorianCalendar(timeZone, locale)

    open fun getField(field: Int): Int {
        return calendar[field]
    }

    open fun setField(field: Int, value: Int) {
        calendar[field] = value
    }

    /**
     * Rebuilds the whole date through setDateFields and keeps the current year and day; changeYear
     * does the same for the year.
     */
    fun changeMonth(month: Int) {
        setDateFields(year, month, day)
    }

    open fun addField(field: Int, amount: Int) {
        calendar.add(field, amount)
    }

    protected fun dayInternal() = day

    protected fun monthInternal() = month

    protected fun yearInternal() = year

    // Number of week rows needed for the given days when the first row starts after `columns` empty cells
    private fun ceilWeeks(day: Int, columns: Int): Int {
        // Example: day 10 with 3 leading cells fills 13 cells, and 13 / 7 = 1 full row plus a
        // partial one, so the result is 2.
        val weeks = (day + columns) / 7
        return weeks + if ((day + columns) % 7 > 0) 1 else 0
    }

    open fun getMaximum(field: Int): Int {
        return calendar.getMaximum(field)
    }

    open fun getMinimum(field: Int): Int {
        return calendar.getMinimum(field)
    }

    open fun getActualMaximum(field: Int): Int {
        return calendar.getActualMaximum(field)
    }

    fun getWeekOfYear(): Int {
        // A fresh calendar of the same type, set to month 0 and day 1, gives the number of cells
        // before the year's first day.
        val weekDay = CalendarFactory.create(type)
        weekDay.setDateFields(year, 0, 1)
        val columns = relativeDayOfWeek(weekDay.getField(Calendar.DAY_OF_WEEK))
        var dayOfYear = day
        // Adds the lengths of all earlier months, so dayOfYear becomes the 1-based day count
        // within the year.
        for (m in 0 until month) dayOfYear += getMonthLength(m)
        return ceilWeeks(dayOfYear, columns)
    }

    fun getWeekOfMonth(): Int {
        val firstDate = CalendarFactory.create(type)
        firstDate.setDateFields(year, month, 1)
        val columns = relativeDayOfWeek(firstDate.getField(Calendar.DAY_OF_WEEK))
        return ceilWeeks(day, columns)
    }

    // Position of the weekday counted from the first day of the week
    protected fun relativeDayOfWeek(dayOfWeek: Int): Int {
        // Example: with Monday (2) as the first day, Sunday (1) is shifted to 8 and lands at (8 -
        // 2) % 7 = 6, the last column.
        val shifted = if (dayOfWeek < firstDayOfWeek) dayOfWeek + 7 else dayOfWeek
        return (shifted - firstDayOfWeek) % 7
    }

    private fun compareMillis(whenMillis: Long): Int {
        val timeMillis = timeInMillis
        return when {
            timeMillis > whenMillis -> 1
            timeMillis == whenMillis -> 0
            else -> -1
        }
    }

    override fun compareTo(other: Any): Int {
        // Throws ClassCastException for anything that is not a BaseCalendar, whereas isAfter and
        // isBefore return false.
        return compareToCalendar(other as BaseCalendar)
    }

    open fun compareToCalendar(baseCalendar: BaseCalendar): Int {
        return compareMillis(baseCalendar.timeInMillis)
    }

    override fun equals(whenDate: Any?): Boolean {
        if (this === whenDate) return true
        if (whenDate is BaseCalendar) {
            // GregorianCalendar equality also checks parameters such as the time zone, so
            // compareTo can return 0 for two calendars this reports as unequal.
            return calendar == whenDate.calendar
        }
        return false
    }

    override fun hashCode(): Int {
        return calendar.hashCode()
    }

    protected fun setWeekStartDay(dayOfWeek: Int) {
        calendar.firstDayOfWeek = dayOfWeek
    }

    val formatDate: String
        get() = BookInfo.formatNumber(locale, year) + "/" +
                BookInfo.formatNumber(locale, month + 1) + "/" +
                BookInfo.formatNumber(locale, day)

    fun formatFull(): String {
        return eraPrefix + BookInfo.separator(locale) + " " +
                BookInfo.localizeDigits(day, locale) + " " +
                monthName + " " +
                BookInfo.localizeDigits(year, locale)
    }

    override fun toString(): String {
        val base = super.toString()
        return base.substring(0, base.length - 1) + formatDate
    }

    val timeInMillis: Long
        get() = calendar.timeInMillis

    fun setTimeMillis(newTime: Long) {
        timeMillis = newTime
        calendar.timeInMillis = newTime
        // Lets the subclass re-derive its date fields from the time that was just set.
        syncFromCalendar()
    }

    fun isAfter(whenCalendar: Any): Boolean {
        return whenCalendar is BaseCalendar && compareToCalendar(whenCalendar) > 0
    }

    fun isBefore(whenCalendar: Any): Boolean {
        return whenCalendar is BaseCalendar && compareToCalendar(whenCalendar) < 0
    }

    fun copy(): BaseCalendar {
        val copy = CalendarFactory.create(type, calendar.timeZone, locale)
        // Cloning keeps the copy from sharing the mutable calendar; the week start is then
        // reapplied and the fields re-read so they match the clone.
        copy.calendar = calendar.clone() as GregorianCalendar
        copy.setFirstDayOfWeek(firstDayOfWeek)
        copy.syncFromCalendar()
        return copy
    }

    fun toDate(): Date {
        return Date(timeInMillis)
    }

    fun setDate(date: Date) {
        setTimeMillis(date.time)
    }

    fun changeYear(year: Int) {
        setDateFields(year, month, day)
    }

    abstract val typeName: String

    abstract val eraPrefix: String

    abstract val formatPattern: String

    protected abstract fun syncFromCalendar()

    abstract fun getFieldDifference(field: Int, value: Int): Int

    abstract fun setDateFields(year: Int, month: Int, day: Int)

    abstract fun setFirstDayOfWeek(day: Int)

    protected abstract fun refresh()

    abstract fun getMonthLength(month: Int): Int

    abstract val daysInYear: Int

    abstract fun getDateSpan(from: Int, to: Int): CalendarDate

    abstract val type: CalendarType

    abstract val firstDayOfWeek: Int

    abstract fun getMonthCount(): Int

    abstract val monthName: String

    companion object {
        private val fieldNames = arrayOf(
            "ERA",
            "YEAR",
            "MONTH",
            "WEEK_OF_YEAR",
            "WEEK_OF_MONTH",
            "DAY_OF_MONTH",
            "DAY_OF_YEAR",
            "DAY_OF_WEEK",
            "DAY_OF_WEEK_IN_MONTH",
            "AM_PM",
            "HOUR",
            "HOUR_OF_DAY",
            "MINUTE",
            "SECOND",
            "MILLISECOND",
            "ZONE_OFFSET",
            "DST_OFFSET"
        )

        fun getFieldName(field: Int): String {
            // Indexed by java.util.Calendar field constants, from ERA = 0 to DST_OFFSET = 16; any
            // other value throws ArrayIndexOutOfBoundsException.
            return fieldNames[field]
        }
    }
}

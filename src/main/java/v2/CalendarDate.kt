package v2

/**
 * A date of some calendar: month is zero-based, day one-based.
 */
data class CalendarDate(val year: Int, val month: Int, val day: Int)

package v2

/**
 * The calendar systems a [app.calendar.BaseCalendar] can be.
 */
enum class CalendarType {
    CIVIL, PERSIAN, HIJRI, JAPANESE
}

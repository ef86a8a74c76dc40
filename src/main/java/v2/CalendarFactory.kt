/*
 * Maps each CalendarType to the matching PrimeCalendar class and hands it back as a BaseCalendar,
 * built either by its no-argument constructor or with the given time zone and locale. Each when
 * covers all four enum values with no else, so adding a CalendarType stops compilation until both
 * are extended.
 */
package v2

import app.calendar.BaseCalendar
import com.aminography.primecalendar.CivilCalendar
import com.aminography.primecalendar.HijriCalendar
import com.aminography.primecalendar.JapaneseCalendar
import com.aminography.primecalendar.PersianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Creates a calendar of the given type, set to now.
 */
object CalendarFactory {

    fun create(type: CalendarType): BaseCalendar = when (type) {
        CalendarType.CIVIL -> CivilCalendar()
        CalendarType.PERSIAN -> PersianCalendar()
        CalendarType.HIJRI -> HijriCalendar()
        CalendarType.JAPANESE -> JapaneseCalendar()
    }

    /**
     * Same mapping as above, with the time zone and locale passed straight to each constructor.
     */
    fun create(type: CalendarType, timeZone: TimeZone, locale: Locale): BaseCalendar = when (type) {
        CalendarType.CIVIL -> CivilCalendar(timeZone, locale)
        CalendarType.PERSIAN -> PersianCalendar(timeZone, locale)
        CalendarType.HIJRI -> HijriCalendar(timeZone, locale)
        CalendarType.JAPANESE -> JapaneseCalendar(timeZone, locale)
    }
}

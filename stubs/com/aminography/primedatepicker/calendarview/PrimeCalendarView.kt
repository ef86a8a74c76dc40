// Stands in for the PrimeDatePicker library's calendar view (com.aminography.primedatepicker),
// which no registry serves. Only its fling orientation, which a picker theme names.
package com.aminography.primedatepicker.calendarview

class PrimeCalendarView private constructor() {

    /** The direction in which the month pages of the picker are swiped. */
    enum class FlingOrientation {
        VERTICAL, HORIZONTAL
    }
}

// Stands in for the PrimeDatePicker library (com.aminography.primedatepicker), which no registry
// serves: the callback of a picker that picks one day.
package com.aminography.primedatepicker.picker

import app.calendar.BaseCalendar

fun interface SingleDayPickCallback {
    fun onSingleDayPicked(singleDay: BaseCalendar)
}

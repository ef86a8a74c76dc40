// Stands in for the PrimeDatePicker library (com.aminography.primedatepicker), which no registry
// serves: the look of a picker. Subclasses override what they change; colors are resource ids
// resolved by getColor once the picker has set the context.
package com.aminography.primedatepicker.picker

import android.content.Context
import android.graphics.Color
import android.util.SparseIntArray
import androidx.core.content.ContextCompat
import app.calendar.BaseCalendar
import app.ui.selection.ShapeType
import com.aminography.primedatepicker.calendarview.PrimeCalendarView

open class LightThemeFactory {
    lateinit var context: Context

    protected fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    /** Asset path of the font; null keeps the default font. */
    open fun getTypefacePath(): String? = null

    open fun getWeekLabelFormatter(): (BaseCalendar) -> String = { it.eraPrefix }

    open fun getShowAdjacentMonthDays(): Boolean = false

    open fun getElementBackgroundColor(): Int = Color.WHITE

    open fun getMonthLabelTextColor(): Int = Color.BLACK

    open fun getDayLabelTextColor(): Int = Color.BLACK

    open fun getPickedDayBackgroundColor(): Int = Color.BLUE

    open fun getPickedDayInRangeBackgroundColor(): Int = Color.LTGRAY

    open fun getTodayLabelTextColor(): Int = Color.GREEN

    open fun getButtonBarNegativeTextColor(): Int = Color.RED

    open fun getPickedDayLabelTextColor(): Int = Color.WHITE

    open fun getGotoTextColor(): Int = Color.DKGRAY

    open fun getAdjacentMonthDayLabelTextColor(): Int = Color.GRAY

    open fun getDisabledDayLabelTextColor(): Int = Color.GRAY

    open fun getWeekLabelTextColor(): Int = Color.BLACK

    open fun getGotoBackgroundColor(): Int = Color.WHITE

    open fun getButtonBarBackgroundColor(): Int = Color.WHITE

    open fun getDividerColor(): Int = Color.LTGRAY

    open fun getButtonBarPositiveTextColor(): Int = Color.BLUE

    open fun getCalendarViewFlingOrientation(): PrimeCalendarView.FlingOrientation =
        PrimeCalendarView.FlingOrientation.VERTICAL

    open fun getPickedDayBackgroundShapeType(): ShapeType = ShapeType.CIRCLE

    /** Week label colors by Calendar.DAY_OF_WEEK; a missing day uses getWeekLabelTextColor. */
    open fun getWeekLabelTextColors(): SparseIntArray = SparseIntArray()
}

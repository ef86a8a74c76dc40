package app.ui.selection;

import app.calendar.BaseCalendar;

/**
 * Listener interface for range selection
 */
public interface RangeListener {
    /**
     * Reports a date together with its day-of-month and day-of-week numbers.
     */
    void onRangeChanged(BaseCalendar date, int dayOfMonth, int dayOfWeek);
}

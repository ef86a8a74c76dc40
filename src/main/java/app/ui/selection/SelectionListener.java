/*
 * Reports a new day selection in one call: its state, range bounds, focus date and every selected
 * date.
 */
package app.ui.selection;

import app.calendar.BaseCalendar;

import java.util.List;

/**
 * Listener interface for day selection
 */
public interface SelectionListener {
    void onSelectionChanged(SelectionState selectionState, BaseCalendar beginDate, BaseCalendar endDate,
                            BaseCalendar focusDate, List selectedDates);
}

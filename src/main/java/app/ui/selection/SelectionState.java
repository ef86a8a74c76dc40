package app.ui.selection;

/**
 * Represents current selection state
 */
public enum SelectionState {
    /**
     * Five states; RANGE_START and RANGE_END are separate values for the two range ends.
     */
    SINGLE, RANGE_START, RANGE_END, MULTIPLE, NOTHING
}

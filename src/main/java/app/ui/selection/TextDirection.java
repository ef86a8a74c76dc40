package app.ui.selection;

/**
 * Represents text direction
 */
public enum TextDirection {
    /**
     * Left-to-right or right-to-left; there is no third, automatic value.
     */
    LTR, RTL
}

package app.ui.selection;

/**
 * Represents shape types
 */
public enum ShapeType {
  /**
   * Only these two shape values exist for selection drawing.
   */
  CIRCLE,
  ROUND_SQUARE
}

/*
 * Pair of Android Points for the top-left and bottom-right corners.
 */
package com.taldedor.player.data_access.structure;

import android.graphics.Point;

public class Region {
  public Point topLeft;
  public Point bottomRight;
}

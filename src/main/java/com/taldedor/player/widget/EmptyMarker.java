package com.taldedor.player.widget;

/**
 * Empty marker interface.
 */

public interface EmptyMarker {
}

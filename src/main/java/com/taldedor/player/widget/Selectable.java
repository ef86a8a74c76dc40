package com.taldedor.player.widget;

/**
 * Something on a page that a touch can pick: a glyph, an image block or an image region.
 */
public interface Selectable {
}

/*
 * Two no-argument callbacks, start and stop, returning nothing.
 */
package com.taldedor.player.utils;

public interface ReaderCallbacks {
	public void start();
	public void stop();
}

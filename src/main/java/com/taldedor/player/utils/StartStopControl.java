package com.taldedor.player.utils;

/**
 * A progress indicator of a screen or dialog: start() before a request is sent, stop() when its
 * answer has arrived. It is a ReaderCallbacks, so it also serves the page loader and the link
 * opener.
 */
public interface StartStopControl extends ReaderCallbacks {
}

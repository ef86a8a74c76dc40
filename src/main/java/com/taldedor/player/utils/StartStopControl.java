package com.taldedor.player.utils;

/**
 * A progress indicator of a screen or dialog: start() before a request is sent, stop() when its
 * answer has arrived.
 */
public interface StartStopControl {
    void start();

    void stop();
}

/*
 * Drives TickTimer on Robolectric's paused main looper: each test builds a timer with a 1 s
 * interval whose listener records every tick's time left and counts finishes, then moves the
 * looper clock on and checks those records around pause, resume and startChained.
 */
package com.taldedor.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The skim countdown: a paused timer keeps the time it had left and finishes that much later
 * once resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTimerTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list and
     * a zero count.
     */
    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    private TickTimer timer(long millis) {
        TickTimer timer = new TickTimer(millis, 1000);
        timer.setListener(new TickTimer.TickListener() {
            @Override
            public void onTick(long millisLeft) {
                ticks.add(millisLeft);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        });
        return timer;
    }

    /**
     * Runs the main looper's tasks that fall due within the span, moving its clock on; idle(0)
     * runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pausedTimerResumesWithTheTimeItHadLeft() {
        TickTimer timer = timer(5000);
        timer.start();
        idle(2500);
        // Three ticks in 2.5 s of a 5 s timer: at 0, 1 s and 2 s.
        assertEquals(3, ticks.size());
        assertFalse(timer.isPaused());

        timer.pause();
        assertTrue(timer.isPaused());
        idle(10000);
        assertEquals(3, ticks.size());
        assertEquals(0, finished);

        timer.resume();
        assertFalse(timer.isPaused());
        idle(0);
        // The resumed timer ticks at once with the 2500 ms it had left at the pause.
        assertEquals(Long.valueOf(2500), ticks.get(3));
        idle(2000);
        assertEquals(0, finished);
        // 2000 ms after the resume falls short of the 2500 ms left; another 1000 ms passes it, so
        // onFinish has run exactly once.
        idle(1000);
        assertEquals(1, finished);
    }

    @Test
    public void startChainedReturnsTheRunningTimer() {
        TickTimer timer = timer(1500);
        CountdownTimer running = timer.startChained();
        assertTrue(running == timer);
        idle(2000);
        assertEquals(1, finished);
        assertFalse(timer.isPaused());
    }
}

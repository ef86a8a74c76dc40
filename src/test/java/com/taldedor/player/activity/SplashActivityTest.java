/*
 * Checks where the launcher goes for each login state: a test sets the stored state, then next()
 * builds the splash, advances the main looper and returns the first activity it started. A
 * logged-out user without the skip flag gets the login screen asked to show its skip button; a
 * skipped login or a saved login gets home.
 */
package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.UserUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher moves on by itself: to the login screen when nobody is logged in, else home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static Intent next() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The move happens on a delay, so the clock is advanced 800 ms to run tasks due by then;
        // getNextStartedActivity returns null if nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loggedOutOpensLoginWithItsSkipButton() {
        // Both the skip flag and the saved login are cleared, so neither home path applies.
        PreferenceStore.getInstance().setLoginSkipped(false);
        UserUtils.logout();
        Intent next = next();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra's default of false makes this fail if the splash leaves it out.
        assertTrue(next.getBooleanExtra("showSkipButton", false));
    }

    @Test
    public void skippedLoginOpensHome() {
        PreferenceStore.getInstance().setLoginSkipped(true);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedInOpensHome() {
        UserUtils.saveLogin("1", "reader@example.org", "ticket", "");
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }
}

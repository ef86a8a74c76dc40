package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldedor.player.PreferenceStore;

import app.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Skipping the login is kept in the settings and leads home with the bought books asked for. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void skipIsRememberedAndOpensHome() {
        PreferenceStore.getInstance().setLoginSkipped(false);
        Intent start = new Intent().putExtra("showSkipButton", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        login.findViewById(ViewIds.btnSkip).performClick();
        assertTrue(PreferenceStore.getInstance().isLoginSkipped());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("addBoughtBooks", false));
    }
}

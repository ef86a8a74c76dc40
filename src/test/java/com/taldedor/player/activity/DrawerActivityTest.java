package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.taldedor.player.Language;
import com.taldedor.player.PreferenceStore;

import app.resources.ViewIds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The side menu opens from the library tab's menu button, and its rows start their screens (settings; contact us and its chat); the settings keep a chosen language. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {
    @Test
    public void theMenuOpensAndItsSettingsRowStartsSettings() {
        HomeActivity home = openedMenu();
        home.findViewById(ViewIds.lytSetting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The menu's contact row opens the contact screen, whose chat button opens the support chat page. */
    @Test
    public void contactUsOpensTheSupportChat() {
        HomeActivity home = openedMenu();
        home.findViewById(ViewIds.lytContactSupport).performClick();
        Intent contact = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());

        ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
        contactUs.findViewById(ViewIds.btnContactRequest).performClick();
        Intent chat = shadowOf(contactUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("www.goftino.com", chat.getData().getHost());
    }

    private static HomeActivity openedMenu() {
        PreferenceStore.getInstance().setLoginSkipped(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(ViewIds.btnMenu).performClick();
        // the drawer slides as frames are drawn, as the screen draws them
        View screen = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        View menu = home.findViewById(ViewIds.lytMenu);
        assertTrue(((DrawerLayout) menu.getParent()).isDrawerOpen(menu));
        return home;
    }

    /** English chosen in the settings' language list is kept and reported back to the screen that opened them. */
    @Test
    public void englishChosenInTheSettingsIsKept() {
        PreferenceStore.getInstance().setAppLanguage(Language.fa);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(ViewIds.lytChangeLanguage).performClick();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(ViewIds.lstLang);
        shadowOf(languages).performItemClick(Language.en.ordinal());
        assertEquals(Language.en, PreferenceStore.getInstance().getAppLanguage());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}

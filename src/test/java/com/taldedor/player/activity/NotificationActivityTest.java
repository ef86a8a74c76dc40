package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.widget.ListView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.Message2;

import app.resources.ViewIds;
import app.sync.NotificationDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;
import com.taldedor.player.notify.MyFirebaseMessagingService;

import server.TestBackend;

/** The inbox fetches the server's messages into the notification table; opening one marks it read; pushes are listed, public ones only while public notices are on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aFetchedMessageIsStoredAndReadOnceOpened() throws Exception {
        PreferenceStore.getInstance().setNotificationLastId(0); // no message seen yet
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = inbox.findViewById(ViewIds.lstNotification);
        inbox.findViewById(ViewIds.btnUpdate).performClick();
        TestBackend.idleUntil("the inbox lists the fetched message", () -> list.getAdapter().getCount() == 1);

        List<?> stored = new NotificationDao().getPublished();
        Message2 message = (Message2) stored.get(0);
        assertEquals("Welcome", message.getSubject());
        assertEquals("New books are in the shop.", message.getBody());
        // listed means notified, not read
        assertTrue(message.isRead());
        assertEquals(1, new NotificationDao().getUnreadPublished().size());

        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new NotificationDao().getUnreadPublished().isEmpty());
    }

    /** A push message that Play services hand the app is stored and listed in the inbox. */
    @Test
    public void aPushedMessageIsListedInTheInbox() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Map.of("id", "900", "subject", "A new book", "body", "The Quiet Harbour is out.", "is_public", "true", "display_type", "0")));
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = inbox.findViewById(ViewIds.lstNotification);
        TestBackend.idleUntil("the inbox lists the pushed message", () ->
                list.getAdapter() != null && list.getAdapter().getCount() > 0 && "A new book".equals(((Message2) list.getAdapter().getItem(0)).getSubject()));
    }

    /** With public notices turned off in the settings, a public push is set aside, read and never shown. */
    @Test
    public void aPublicPushIsNotShownWhenPublicNoticesAreTurnedOff() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(ViewIds.lytShowPublicNotifications).performClick();
        try {
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                    Map.of("id", "901", "subject", "A public notice", "body", "For everyone.", "is_public", "true", "display_type", "0")));
            TestBackend.idleUntil("the public message is set aside", () -> new NotificationDao().getById(901).isRead());
            shadowOf(Looper.getMainLooper()).idle(); // a shown message is posted after it is marked read
            NotificationManager notifications = settings.getApplicationContext().getSystemService(NotificationManager.class);
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            PreferenceStore.getInstance().setShowPublicNotifications(true);
        }
    }
}

package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.NotificationContentFragment;
import com.taldedor.player.data_access.structure.Message2;

import app.resources.ViewIds;
import app.sync.NotificationDao;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.google.firebase.messaging.RemoteMessage;
import com.taldedor.player.notify.MyFirebaseMessagingService;

import server.TestBackend;

/** The inbox fetches the server's messages into the notification table; opening one marks it read; pushes are listed and shown, public ones only while public notices are on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private final TimeZone zone = TimeZone.getDefault();

    /** The device's clock reads midday: the app holds notices back before 07:00. */
    private static void middayOnTheDevice() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
    }

    /** A public message as Play services hand it to the app. */
    private static void push(int id, String subject, String body) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Map.of("id", String.valueOf(id), "subject", subject, "body", body, "is_public", "true", "display_type", "0")));
    }

    @After
    public void restoreTheZone() {
        TimeZone.setDefault(zone);
    }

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

    /** The inbox's title bar, its title and its buttons, stands above the list. */
    @Test
    public void theInboxTitleBarStandsAboveTheList() throws Exception {
        push(903, "A new book", "The Quiet Harbour is out.");
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = inbox.findViewById(ViewIds.lstNotification);
        TestBackend.idleUntil("the inbox lists the pushed message", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TestBackend.layOut(inbox.getWindow().getDecorView());
        assertEquals("Notifications", ((TextView) inbox.findViewById(ViewIds.txtActionBar)).getText().toString());
        int[] button = new int[2], rows = new int[2];
        inbox.findViewById(ViewIds.btnUpdate).getLocationInWindow(button);
        list.getLocationInWindow(rows);
        assertTrue(button[1] < rows[1]);
    }

    /** A push message that Play services hand the app is stored and listed in the inbox; its row's menu deletes it. */
    @Test
    public void aPushedMessageIsListedInTheInbox() throws Exception {
        push(900, "A new book", "The Quiet Harbour is out.");
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = inbox.findViewById(ViewIds.lstNotification);
        TestBackend.idleUntil("the inbox lists the pushed message", () ->
                list.getAdapter() != null && list.getAdapter().getCount() > 0 && "A new book".equals(((Message2) list.getAdapter().getItem(0)).getSubject()));

        TestBackend.layOut(inbox.getWindow().getDecorView());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.txtDelete).performClick();
        assertNull(new NotificationDao().getById(900));
    }

    /** With public notices turned off in the settings, a public push is set aside, read and never shown. */
    @Test
    public void aPublicPushIsNotShownWhenPublicNoticesAreTurnedOff() throws Exception {
        middayOnTheDevice(); // else the notice would be held back anyway
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(ViewIds.lytShowPublicNotifications).performClick();
        push(901, "A public notice", "For everyone.");
        TestBackend.idleUntil("the public message is set aside", () -> new NotificationDao().getById(901).isRead());
        shadowOf(Looper.getMainLooper()).idle(); // a shown message is posted after it is marked read
        NotificationManager notifications = settings.getApplicationContext().getSystemService(NotificationManager.class);
        // the start's news check may show its own notice of a new version
        for (Notification shown : shadowOf(notifications).getAllNotifications())
            assertNotEquals("A public notice", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    /** With drawing over other apps allowed, a push shows as a notice over the app; a tap on it opens the message. */
    @Test
    public void aPushShowsAsANoticeOverTheAppThatOpensTheMessage() throws Exception {
        middayOnTheDevice();
        ShadowSettings.setCanDrawOverlays(true);
        push(902, "A notice", "Over the app.");
        TestBackend.idleUntil("the notice shows", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_title) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        TestBackend.layOut(notice.getWindow().getDecorView());
        TextView title = notice.findViewById(ViewIds.tv_title);
        assertEquals("A notice", title.getText().toString());
        assertTrue("the title has room", title.getHeight() > 0 && notice.findViewById(ViewIds.txtBody).getHeight() > 0);

        ((View) notice.findViewById(ViewIds.lytConstraint).getParent()).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        assertTrue(inbox.getSupportFragmentManager().findFragmentById(ViewIds.lytFragmentContainer) instanceof NotificationContentFragment);
    }
}

/*
 * Keeps locally stored notifications in sync with the server and raises them when their timestamps
 * pass. A sync fetches notifications from a stored id, saves them, deletes obsolete ones and keeps
 * the highest id. scheduleNextAlarm then sets one alarm for the earliest future notification, and
 * that alarm comes back through onReceive to showDueNotifications. A failed fetch is retried after
 * a random delay through SyncRetryTask until the retry count reaches zero. Both the final failure
 * and a successful save release NotifBodyWorker's shared semaphore when it exists. Notifications
 * without a body are neither shown nor scheduled; they are handed to the body worker instead.
 */
package com.taldedor.player.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.workmanager.NotifBodyWorker;
import com.taldedor.player.workmanager.NotifShowWorker;

import repository.NotificationRepository;

import api.ApiCallback;
import api.UserApi;

import parser.AttributeParser;

import events.StateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Holds only the most recent retry task; each error that still has retries left replaces it.
     */
    private static AsyncTask retryTask;

    /**
     * show saved notifications that are due
     */
    public static void showDueNotifications() {
        // Due notifications are collected into one list and passed to NotifShowWorker as a single
        // batch. Nothing is enqueued when none qualify.
        Context context = PlayerApp.getAppContext();

        NotificationRepository repository = new NotificationRepository();
        ArrayList<Message2> notifications = repository.getNotifications(), dueNotifications = new ArrayList<>();

        Message2 notification;

        // get current time
        Calendar now = Calendar.getInstance();
        Calendar notificationTime;

        for (int i = 0; i < notifications.size(); i++) {
            notification = notifications.get(i);

            // fetch the body of notifications that have none yet
            if (notification.getBody()==null) {
                NotifBodyWorker.enqueueBodyWorker(context, notification.getId());
                continue;
            }

            // type 0 notifications are not shown when disabled in settings
            if (notification.getType().getCode() == 0 && !PreferenceStore.getInstance().isShowPublicNotifications()) {
                // Disabled type 0 notifications are marked read and saved instead of being shown.
                notification.markRead();
                repository.update(notification);
                continue;
            }

            // ignore notifications scheduled for a future time
            notificationTime = Calendar.getInstance();
            // A missing or unparseable date leaves this default of now minus two minutes. Such a
            // notification therefore counts as past and goes on to the hour check. Parse errors
            // are silently swallowed.
            notificationTime.add(Calendar.MINUTE, -2);

            try {
                Date d = PlayerApp.timestampFormat.parse(notification.getCreateDate());
                if (d!=null) {
                    notificationTime.setTime(d);
                }
            } catch (Exception e) {
            }

            // The hour is read after setTime, so it comes from the parsed date, or from the
            // default time when parsing failed.
            int hour = notificationTime.get(Calendar.HOUR_OF_DAY);

            // The time must be strictly before now. A time equal to now or later is left for a
            // later alarm.
            if (!notificationTime.before(now)) {
                continue;
            }

            if (hour <= 8) {
                // skip notifications timed at or before 8 o'clock
                continue;
            }

            dueNotifications.add(notification);
        }

        if (!dueNotifications.isEmpty()) {
            NotifShowWorker.enqueue(context, dueNotifications);
        }
    }

    public static void scheduleDefaultSync() {
        // Resumes from the last notification id saved by onSyncComplete.
        scheduleSync(PreferenceStore.getInstance().getNotificationLastId());
    }

    public static void scheduleSync(final int id) {
        // Five retries allow up to six fetches in total: the first call plus one each for retries
        // 5 down to 1.
        scheduleSyncWithRetries(id, 5);
    }

    public static void scheduleSyncWithRetries(final int id, final int retries) {
        // The same id is reused on every retry of this sync.
        UserApi.fetchNotifications(null, id, createSyncCallback(id, retries));
    }

    private static ApiCallback createSyncCallback(final int id, final int retries) {
        return new ApiCallback() {

            @Override
            public void onError(int errorCode, String message) {

                // With retries left, the call waits in SyncRetryTask and fetches again with one
                // fewer retry. Starting at 5, the semaphore is released only after the sixth
                // failure.
                if (retries > 0) {

                    retryTask = new SyncRetryTask(id, retries);
                    retryTask.execute(new Void[0]);

                } else {

                    // Released once the sync has finally failed, not after each retry, so anything
                    // waiting on it is held until the outcome is settled.
                    Semaphore semaphore = NotifBodyWorker.bodySemaphore;
                    if (semaphore!=null) {
                        semaphore.release();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json) {

                try {

                    if (json.has("data")) {

                        ArrayList<Message2> notifications = AttributeParser.parseMessages(json.getString("data"));

                        NotificationRepository repository = new NotificationRepository();
                        // MIN_VALUE stands for an empty response. onSyncComplete then leaves the
                        // stored id alone but still reschedules the alarm.
                        int maxId = Integer.MIN_VALUE;

                        for (Message2 notification : notifications) {
                            if (maxId<notification.getId()) {
                                maxId = notification.getId();
                            }
                            repository.save(notification);
                        }

                        // Obsolete entries are removed only after the new ones have been saved.
                        for (Message2 notification : (ArrayList<Message2>) repository.getObsolete()) {
                            repository.delete(notification);
                        }

                        Semaphore semaphore = NotifBodyWorker.bodySemaphore;
                        if (semaphore!=null) {
                            semaphore.release();
                        }

                        onSyncComplete(maxId);

                    } else {

                        // A response without data takes the same retry path as a network error.
                        onError(500, "no data found in notification");
                    }

                } catch (JSONException jsonException) {

                    PlayerApp.logError("EXAMPLEAPP_ALARM_RECEIVER", jsonException.getMessage(), jsonException.fillInStackTrace());
                    // A malformed response is logged and then retried like any other error.
                    onError(500, jsonException.getMessage());
                }
            }
        };
    }

    /**
     * Stores the larger of lastId and the saved id, so an older response never lowers it: with 40
     * saved and lastId 35, 40 is kept. It then notifies StateManager with 0 and always reschedules
     * the alarm, even when nothing new arrived.
     */
    public static void onSyncComplete(int lastId) {

        if (lastId>Integer.MIN_VALUE) {

            PreferenceStore settings = PreferenceStore.getInstance();
            settings.setNotificationLastId(Math.max(lastId, settings.getNotificationLastId()));

            StateManager.getInstance().notifyChanged(0);
        }

        scheduleNextAlarm();
    }

    /**
     * mark all saved notifications as read
     */
    public static void markAllAsRead() {
        markAsRead(0);
    }

    /**
     * mark selected (by "id" param) notification as read
     * if "id" = 0 then all notification will be marked as read
     * @param id notification id (if zero then all)
     */
    public static void markAsRead(final int id) {

        // Does nothing when offline; the request is not queued for later.
        if (UrlHelper.isNetworkAvailable()) {

            final NotificationRepository repository = new NotificationRepository();
            ArrayList<Integer> ids;

            if (id==0) {
                ids = repository.getUnreadIds();
            } else {
                ids = new ArrayList<>();
                ids.add(id);
            }

            // Skips the server call when there is nothing unread.
            if (ids.isEmpty()) {
                return;
            }

            UserApi.markNotificationsRead(null, ids, new ApiCallback() {

                @Override
                public void onError(int errorCode, String message) {

                    // On failure only a toast is shown; local read state is unchanged.
                    PlayerApp.showLongToast(message);
                }

                @Override
                public void onSuccess(JSONObject json) {

                    // setRead receives the original id, which is 0 when all unread notifications
                    // were sent, not the list of ids sent to the server.
                    repository.setRead(id);
                }
            });
        }
    }

    /**
     * Scans the stored notifications once, keeping the earliest future time in minTime and noting
     * whether any time has already passed. It then sets or cancels a single alarm and shows past
     * notifications right away.
     */
    public static void scheduleNextAlarm() {
        Context context = PlayerApp.getAppContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ArrayList<Message2> notifications = (new NotificationRepository()).getNotifications();
        Message2 notification;
        Calendar now = Calendar.getInstance();
        Calendar minTime = null, notificationTime;
        boolean hasPast = false;
        for (int i = 0; i < notifications.size(); i++) {
            notification = notifications.get(i);
            // Notifications without a body are left out of scheduling until the body worker has
            // filled them in.
            if (notification.getBody()==null) {
                NotifBodyWorker.enqueueBodyWorker(context, notification.getId());
                continue;
            }
            // Same default as in showDueNotifications: a missing or unparseable date makes this
            // now minus two minutes, which is already past.
            notificationTime = Calendar.getInstance();
            notificationTime.add(Calendar.MINUTE, -2);

            try {
                notificationTime.setTime(PlayerApp.timestampFormat.parse(notification.getCreateDate()));
            } catch (Exception e) {
            }
            // A time equal to now counts as past, not as a candidate for the alarm.
            if (!notificationTime.after(now)) {
                hasPast = true;
            } else if (minTime==null || minTime.after(notificationTime)) {
                minTime = notificationTime;
            }
        }

        Intent i = new Intent(context, NotificationReceiver.class);
        i.setAction("displayNotification");
        // The fixed request code and action identify one pending broadcast, so FLAG_UPDATE_CURRENT
        // replaces the previous alarm and cancel removes it. FLAG_IMMUTABLE is added from API 23
        // on.
        PendingIntent intent = PendingIntent.getBroadcast(context, 1122, i, (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);

        if (minTime!=null) {
            // An alarm is set only for the earliest future time; past times are shown right away
            // below.
            if (minTime.after(now)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setAndAllowWhileIdle lets the alarm fire while the device is idle, from API
                    // 23 on.
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, minTime.getTimeInMillis(), intent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, minTime.getTimeInMillis(), intent);
                }
            } else {
                am.cancel(intent);
                showDueNotifications();
            }
        } else {
            // When no notification lies in the future, any pending alarm is removed.
            am.cancel(intent);
        }

        // Past notifications are shown immediately, whatever happens with the alarm.
        if (hasPast) {
            showDueNotifications();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's action and extras are not checked; any broadcast delivered here shows the
        // due notifications.
        showDueNotifications();
    }

    /**
     * Sleeps PlayerApp.randomInt(8000) + 100 milliseconds off the main thread, so repeated
     * failures are spread out. onPostExecute then runs on the main thread and fetches again with
     * retries - 1.
     */
    private static class SyncRetryTask extends AsyncTask<Void, Void, Void> {

        int id;
        int retries;

        public SyncRetryTask(int id, int retries) {
            this.id = id;
            this.retries = retries;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Thread.sleep(PlayerApp.randomInt(8000) + 100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void p) {

            scheduleSyncWithRetries(id, retries - 1);
        }
    }
}

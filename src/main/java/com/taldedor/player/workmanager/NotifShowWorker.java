package com.taldedor.player.workmanager;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.Message2;

import app.notification.NotificationHelper;
import app.sync.NotificationDao;

/**
 * Shows a stored notification whose picture and body are ready, marks it notified, then moves on
 * to the next unnotified one.
 */
public class NotifShowWorker extends Worker {

  public NotifShowWorker(Context context, WorkerParameters params) {
    super(context, params);
  }

  public static void enqueue(Context context, int notificationId) {
    Data input = new Data.Builder()
      .putInt("notificationId", notificationId)
      .build();
    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotifShowWorker.class)
      .setInputData(input)
      .build();
    WorkManager.getInstance(context).enqueue(request);
  }

  @Override
  public Result doWork() {
    final Context context = getApplicationContext();
    NotificationDao store = NotificationHelper.INSTANCE.getStore();
    final Message2 notification = store.getById(getInputData().getInt("notificationId", 0));
    if (notification == null)
      return Result.failure();
    // Overlays need the main thread; the plain notification doesn't mind.
    PlayerApp.mainHandler.post(() -> NotificationHelper.INSTANCE.showNotificationSmart(context, notification));
    notification.markRead();
    store.update(notification);
    NotificationHelper.showNextNotification();
    return Result.success();
  }
}

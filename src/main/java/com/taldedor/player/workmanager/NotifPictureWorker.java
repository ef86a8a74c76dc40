/*
 * Fetches the picture of a stored notification as background work. enqueue() schedules one run,
 * allowed only while a network is connected, with the notification id as its input. doWork() looks
 * the id up in the helper's store, downloads the image with Glide when its file is missing and
 * moves it into place. A missing notification ends the work as failed. A failed download or move,
 * or any exception, asks WorkManager to retry.
 */
package com.taldedor.player.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.utils.FileUtils;

import java.io.File;

import app.notification.NotificationHelper;

/**
 * Downloads a stored notification's picture into its cache file, then lets the helper go on with
 * the next notification (its body, then showing it).
 */
public class NotifPictureWorker extends Worker {

  public NotifPictureWorker(Context context, WorkerParameters params) {
    super(context, params);
  }

  public static void enqueue(Context context, int notificationId) {
    Data input = new Data.Builder()
      .putInt("notificationId", notificationId)
      .build();
    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotifPictureWorker.class)
      .setInputData(input)
      .setConstraints(new Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build())
      .build();
    WorkManager.getInstance(context).enqueue(request);
  }

  @Override
  public Result doWork() {
    try {
      // An input without the id reads as 0.
      Message2 notification = NotificationHelper.INSTANCE.getStore().getById(getInputData().getInt("notificationId", 0));
      if (notification == null)
        return Result.failure();
      File target = notification.getImageFile();
      // A null target or a file that already exists skips the download, so a retried run does not
      // fetch the image again.
      if (target != null && !target.exists()) {
        // get() blocks until the download ends; this runs on the worker's thread.
        File file = Glide.with(getApplicationContext())
          .load(notification.getImageUrl())
          .downloadOnly(1024, 1024)
          .get();
        if (file == null || !FileUtils.moveFile(file, target))
          return Result.retry();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return Result.retry();
    }
    // Reached only after success or when no download was needed; failure and retry return earlier,
    // so the chain does not move past this notification.
    NotificationHelper.showNextNotification();
    return Result.success();
  }
}

package com.taldedor.player.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taldedor.player.data_access.structure.Message2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.notification.NotificationHelper;
import app.sync.NotificationDao;

/**
 * Fetches a notification's picture into its cache file, then lets the helper go on with the next
 * notification.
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
    // Appended, so a picture asked for while one is being fetched is fetched after it.
    WorkManager.getInstance(context).enqueueUniqueWork("pictureWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
  }

  @Override
  public Result doWork() {
    Message2 notif = new NotificationDao().getById(getInputData().getInt("notificationId", 0));
    if (notif == null)
      return Result.failure();
    File file = notif.getImageFile();
    if (file != null && !file.exists()) {
      try (InputStream in = new URL(notif.getImageUrl()).openStream();
           OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
          out.write(buffer, 0, read);
      } catch (IOException e) {
        file.delete();
        return Result.retry();
      }
    }
    NotificationHelper.showNextNotification();
    return Result.success();
  }
}

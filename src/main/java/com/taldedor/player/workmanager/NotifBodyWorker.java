/*
 * Schedules one network-bound unique job named bodyWorker and runs it. doWork puts a zero-permit
 * semaphore in a shared static field, asks NotificationHelper to send, then blocks until that
 * semaphore is released. It clears the field on success, interruption or exception.
 */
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

import java.util.concurrent.Semaphore;

import app.notification.NotificationHelper;

public class NotifBodyWorker extends Worker {

  public static Semaphore bodySemaphore;

  public NotifBodyWorker(Context context, WorkerParameters params) {
    super(context, params);
  }

  /**
   * Skips enqueueing while a worker holds the semaphore. KEEP also leaves any pending or running
   * bodyWorker in place instead of replacing it.
   */
  public static void enqueueBodyWorker(Context context, int notificationId) {
    if (bodySemaphore != null)
      return;
    Data input = new Data.Builder()
      .putInt("notificationId", notificationId)
      .build();
    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotifBodyWorker.class)
      .setInputData(input)
      .setConstraints(new Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build())
      .build();
    WorkManager.getInstance(context).enqueueUniqueWork("bodyWorker", ExistingWorkPolicy.KEEP, request);
  }

  @Override
  public Result doWork() {
    try {
      Data input = getInputData();
      // A missing key reads as 0 and fails. Otherwise the value minus 1 is sent, so input 1 sends
      // 0.
      int notificationId = input.getInt("notificationId", 0);
      if (notificationId == 0)
        return Result.failure();

      bodySemaphore = new Semaphore(0);
      NotificationHelper.sendWithDefaultRetries(notificationId - 1);
      try {
        // Copies the field to a local before the null check, because the public static field can
        // be cleared elsewhere between the check and acquire.
        Semaphore semaphore = bodySemaphore;
        if (semaphore != null)
          semaphore.acquire();
      } catch (InterruptedException e) {
      }
      bodySemaphore = null;
    } catch (Exception e) {
      e.printStackTrace();
      bodySemaphore = null;
      return Result.failure();
    }
    return Result.success();
  }
}

/*
 * Runs the non-forced update check from WorkManager at a fixed period, and only while the device
 * has a network connection.
 */
package com.taldedor.player.receivers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.resources.StringResources;

import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class WhatsNewsWorker extends Worker {
	public WhatsNewsWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	public static void schedulePeriodicCheck(Context c, long interval, long flex) {
		// interval is in hours while flex is used as an initial delay in seconds; for example,
		// (24, 60) checks about daily, starting a minute after scheduling.
		PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(WhatsNewsWorker.class, interval, TimeUnit.HOURS)
				.setInitialDelay(flex, TimeUnit.SECONDS)
				.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
				.build();
		// The work is keyed by the app-name string with REPLACE, so scheduling again swaps out the
		// earlier request instead of adding a second one.
		WorkManager.getInstance(c).enqueueUniquePeriodicWork(c.getString(StringResources.public_app_name), ExistingPeriodicWorkPolicy.REPLACE, workRequest);
	}

	@Override
	public Result doWork() {
		// checkForUpdates gives no result back, so the work always reports success.
		WhatsNewsReceiver.checkForUpdates(getApplicationContext());
		return Result.success();
	}
}

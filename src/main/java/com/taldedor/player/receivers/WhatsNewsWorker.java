package com.taldedor.player.receivers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.resources.StringResources;

import java.util.concurrent.TimeUnit;

import r1.d_2;
import r1.f0_2;
import r1.i_2;
import r1.o0_2;
import r1.w_2;

public class WhatsNewsWorker extends Worker {
	public WhatsNewsWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	public static void schedulePeriodicCheck(Context c, long interval, long flex) {
		f0_2 workRequest = new f0_2.a_2(WhatsNewsWorker.class, interval, TimeUnit.HOURS)
				.j(flex, TimeUnit.SECONDS)
				.h(new d_2.a_2().b(w_2.CONNECTED).a())
				.a();
		o0_2.f(c).c(c.getString(StringResources.public_app_name), i_2.REPLACE, workRequest);
	}

	@Override
	public Result doWork() {
		WhatsNewsReceiver.checkForUpdates(getApplicationContext());
		return Result.c();
	}
}

/*
 * Checks the server for news and app updates, either on broadcasts or when called directly by the
 * periodic worker. checkForUpdatesAndNotify allows one server request per 12 hours unless the
 * check is forced or no notification id is stored yet, and the shared isUpdating flag blocks
 * overlapping requests. The API callback stores the response's notification id, update URL,
 * required flag and server version in PreferenceStore. Depending on the first referrer, the
 * version check either binds to an external update-check service through initService or compares
 * stored versions directly before showing an update notice.
 */
package com.taldedor.player.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.utils.UrlHelper;

import app.sync.ProductRepository;

import api.ApiCallback;
import api.ServiceBase;

import app.notification.NotificationHelper;
import notification.UpdateNotifier;

import config.Metadata;

import bazaar.IUpdateCheckService;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewsReceiver extends BroadcastReceiver {
	/**
	 * Holds the current binding to the external update-check service; it is set in initService and
	 * set back to null once the connection has been handled.
	 */
	private static ServiceConnection serviceConnection;

	static ServiceConnection getServiceConnection() {
		return serviceConnection;
	}

	static void setServiceConnection(ServiceConnection serviceConnection) {
		WhatsNewsReceiver.serviceConnection = serviceConnection;
	}

	/**
	 * True while a server request is in flight; volatile so that the clear done inside the
	 * callbacks is seen by later callers.
	 */
	static volatile boolean isUpdating;

	static void startUpdateService() {
		initService();
	}

	public static void checkForUpdates(Context context) {
		checkForUpdatesAndNotify(context, false, null);
	}

	/**
	 * Returns at once while a request is running. runnable, if given, runs after the response or
	 * error is handled, but it does not run when no request is made (no network, or checked too
	 * recently). Every call not cut short by isUpdating ends with showNextNotification.
	 */
	public static synchronized void checkForUpdatesAndNotify(Context context, boolean forceCheck, Runnable runnable) {
		if (isUpdating) return;
		if (UrlHelper.isNetworkAvailable()) {
			PreferenceStore preferenceStore = PreferenceStore.getInstance();
			int last_id = preferenceStore.getNotificationLastId();

			final Calendar now = Calendar.getInstance();
			final Calendar lastWhatsNewsDate = preferenceStore.getLastWhatsNewsDate();
			// the server is asked at most every 12 hours unless forced
			if (lastWhatsNewsDate != null) lastWhatsNewsDate.add(Calendar.HOUR, 12);
			// A last_id below zero means no notification id has been stored yet, so a request is
			// made anyway. Example: last check at 08:00 plus 12 hours gives 20:00, so a call at
			// 15:00 makes no request unless forced.
			if (forceCheck || lastWhatsNewsDate == null
					|| now.after(lastWhatsNewsDate) || last_id < 0) {
				isUpdating = true;
				// Clearing pendingNotice restarts the walk through local products from a null
				// starting point.
				pendingNotice = null;
				showPendingNotice();
				ServiceBase.call(new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						// The check time is stored only on success, so after a failed request the
						// next call tries again instead of waiting 12 hours.
						preferenceStore.setLastWhatsNewsDate(now);
						isUpdating = false;
						try {
							JSONObject jData = response.getJSONObject("data");
							if (jData.has("notification")) {
								JSONObject jNotification = jData.getJSONObject("notification");
								// On the first run the server's last id is only recorded as a
								// baseline; later, a larger id triggers sending notifications for
								// the current user. In both cases everything is marked read.
								if (last_id < 0) preferenceStore.setNotificationLastId(jNotification.getInt("last_id"));
								else if (jNotification.getInt("last_id") > last_id)
									NotificationHelper.sendForCurrentUser();
								NotificationHelper.markAllAsRead();
							}

							// Without an update entry, the stored server version is reset to the
							// installed version code.
							if (jData.has("update")) {
								JSONObject jUpdate = jData.getJSONObject("update");
								preferenceStore.setUpdateUrl(jUpdate.getString("url"));
								preferenceStore.setUpdateRequired(jUpdate.has("required") && jUpdate.getBoolean("required"));
								// For this referrer, the version is requested from the external
								// update-check service. Otherwise the notice is shown when the
								// previously stored server version is not newer than the installed
								// one, and only then is the new server version stored.
								if ("Cafebazaar.ir".equals(preferenceStore.getFirstReferrer()))
									startUpdateService();
								else {
									if (preferenceStore.getServerLastVersion() <= preferenceStore.getVersionCode())
										UpdateNotifier.showUpdateNotice(context);
									preferenceStore.setServerLastVersion(jUpdate.getInt("version"));
								}
							} else
								preferenceStore.setServerLastVersion(preferenceStore.getVersionCode());

							if (runnable != null) runnable.run();
						} catch (JSONException e) {
							// A malformed response is logged, and runnable still runs.
							PlayerApp.logException("WhatsNewsReceiver", e.getMessage(), e.fillInStackTrace());
							if (runnable != null) runnable.run();
						}
					}

					@Override
					public void onError(int code, String message) {
						isUpdating = false;
						if (runnable != null) runnable.run();
					}
				});
			}
		}

		NotificationHelper.showNextNotification();
	}

	private static ContentPermissions pendingNotice;

	/**
	 * Walks local products one at a time: each content-key fetch calls this method again on
	 * completion, which asks the repository for the product after the current one until none is
	 * left.
	 */
	public static void showPendingNotice() {
		pendingNotice = new ProductRepository().findNextLocalProduct(pendingNotice);
		if (pendingNotice == null) return;
		pendingNotice.fetchContentKey(PlayerApp.getAppContext(), null, ignored -> showPendingNotice(), true);
	}

	private static void initService() {
		Log.i(WhatsNewsReceiver.class.getSimpleName(), "initService()");
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Reads the version code the service reports for this package; a value above zero
				// is handled like the server version in the callback's other branch. The finally
				// block unbinds and clears serviceConnection whether or not the call succeeds.
				IUpdateCheckService svc = IUpdateCheckService.Stub.asInterface(service);
				try {
					long vc = svc.getVersionCodeFor(PlayerApp.getAppContext().getPackageName());
					if (vc > 0) {
						PreferenceStore preferenceStore = PreferenceStore.getInstance();
						if (preferenceStore.getServerLastVersion() <= preferenceStore.getVersionCode())
							UpdateNotifier.showUpdateNotice(PlayerApp.getAppContext());
						preferenceStore.setServerLastVersion((int) vc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					PlayerApp.getAppContext().unbindService(this);
					setServiceConnection(null);
					PlayerApp.logInfo(WhatsNewsReceiver.class.getSimpleName(), "releaseService(): unbound.");
				}
				PlayerApp.logInfo(WhatsNewsReceiver.class.getSimpleName(), "onServiceConnected(): Connected");
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// The intent names both the action and the target package, since Android does not accept
		// implicit intents for binding services; the bind result is only logged.
		Intent intent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
		intent.setPackage("com.farsitel.bazaar");
		boolean iSuccess = PlayerApp.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		PlayerApp.logInfo(WhatsNewsReceiver.class.getSimpleName(), "initService() bound value: " + iSuccess);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Offline mode is refreshed only for connectivity and boot broadcasts, but every broadcast
		// still leads to a non-forced update check.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ||
				Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			Metadata.getInstance().setOfflineMode(!UrlHelper.isNetworkAvailable() ? 1 : 0);
		checkForUpdates(context);
	}
}

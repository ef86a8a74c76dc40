/*
 * Handles incoming push messages: the data payload is turned into a JSON object and parsed into a
 * Message2. The message is then stored through NotificationDao, and the helper is asked to show
 * the next pending notification.
 */
package com.taldedor.player.notify;

import com.taldedor.player.data_access.structure.Message2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.sync.NotificationDao;

import app.notification.NotificationHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		Message2 notification = null;
		try {
			notification = Message2.fromJson(new JSONObject(remoteMessage.getData()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A payload that fails JSON parsing, or for which fromJson returns null, is dropped
		// without being saved or shown.
		if (notification == null) return;
		new NotificationDao().save(notification);
		NotificationHelper.showNextNotification();
	}
}

// Stands in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase cannot start
// without a Firebase project's keys, which this app has none of): a
// plain service that takes no binding; with no push service on this host, messages arrive only
// when something hands them to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}

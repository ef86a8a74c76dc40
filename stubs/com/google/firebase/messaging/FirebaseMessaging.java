// Stands in for Firebase Cloud Messaging's FirebaseMessaging (the served one cannot start without a
// Firebase project's configuration and keys, which this app has none of): there is no
// push service on this host, so no token is issued and no topic is subscribed; both give tasks
// that fail. Task itself is the served play-services-tasks library.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** There is no service to start on its own. */
    public void setAutoInitEnabled(boolean enable) {
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("no push service on this host"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException("no push service on this host"));
    }
}

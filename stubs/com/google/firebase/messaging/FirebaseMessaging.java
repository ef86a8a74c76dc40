// Stands in for Firebase Cloud Messaging's FirebaseMessaging (the served one cannot start without a
// Firebase project's configuration and keys, which this app has none of). It issues this app
// instance a registration token (a new one each process, as nothing here keeps the service's own
// store), which the app hands its server; there is no push service on this host to send through
// it, so subscribing to a topic fails. Task itself is the served play-services-tasks library.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** There is no service to start on its own. */
    public void setAutoInitEnabled(boolean enable) {
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException("no push service on this host"));
    }
}

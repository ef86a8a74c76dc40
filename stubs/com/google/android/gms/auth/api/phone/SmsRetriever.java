// Stands in for Play services' SmsRetriever (auth-api-phone, not on Maven Central): there is no
// Play services SMS retriever on this host, so a retrieval never starts (see SmsRetrieverClient).
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }
}

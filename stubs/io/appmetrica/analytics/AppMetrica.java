// Stands in for AppMetrica's AppMetrica (analytics SDK, not on Maven Central): there is no
// analytics service on this host, so activation does nothing and every report is dropped.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;

import io.appmetrica.analytics.ecommerce.ECommerceEvent;
import io.appmetrica.analytics.profile.UserProfile;

public final class AppMetrica {

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void setUserProfileID(String profileId) {
    }

    public static void reportUserProfile(UserProfile profile) {
    }

    public static void reportECommerce(ECommerceEvent event) {
    }

    public static void reportRevenue(Revenue revenue) {
    }

    public static void reportError(String message, Throwable error) {
    }
}

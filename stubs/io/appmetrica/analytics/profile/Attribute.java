// Stands in for AppMetrica's Attribute (analytics SDK, not on Maven Central): the profile
// attributes the app reports, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.profile;

public final class Attribute {

    private Attribute() {
    }

    public static StringAttribute name() {
        return new StringAttribute();
    }

    public static StringAttribute customString(String key) {
        return new StringAttribute();
    }

    public static GenderAttribute gender() {
        return new GenderAttribute();
    }

    public static NotificationsEnabledAttribute notificationsEnabled() {
        return new NotificationsEnabledAttribute();
    }
}

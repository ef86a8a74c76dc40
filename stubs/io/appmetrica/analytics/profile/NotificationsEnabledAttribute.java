// Stands in for AppMetrica's NotificationsEnabledAttribute (analytics SDK, not on Maven Central):
// the notifications profile attribute, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.profile;

public class NotificationsEnabledAttribute {

    NotificationsEnabledAttribute() {
    }

    public UserProfileUpdate withValue(boolean value) {
        return new UserProfileUpdate();
    }
}

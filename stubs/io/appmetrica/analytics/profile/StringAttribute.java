// Stands in for AppMetrica's StringAttribute (analytics SDK, not on Maven Central): a text profile
// attribute, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.profile;

public class StringAttribute {

    StringAttribute() {
    }

    public UserProfileUpdate withValue(String value) {
        return new UserProfileUpdate();
    }
}

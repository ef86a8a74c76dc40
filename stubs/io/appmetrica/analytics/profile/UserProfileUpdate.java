// Stands in for AppMetrica's UserProfileUpdate (analytics SDK, not on Maven Central): one attribute
// value of a profile report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.profile;

public class UserProfileUpdate {

    UserProfileUpdate() {
    }
}

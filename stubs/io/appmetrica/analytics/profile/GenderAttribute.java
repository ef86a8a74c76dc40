// Stands in for AppMetrica's GenderAttribute (analytics SDK, not on Maven Central): the gender
// profile attribute, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.profile;

public class GenderAttribute {

    public enum Gender { MALE, FEMALE, OTHER }

    GenderAttribute() {
    }

    public UserProfileUpdate withValue(Gender value) {
        return new UserProfileUpdate();
    }
}

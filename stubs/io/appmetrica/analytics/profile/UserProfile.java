// Stands in for AppMetrica's UserProfile (analytics SDK, not on Maven Central): a profile report,
// which the stand-in AppMetrica drops.
package io.appmetrica.analytics.profile;

public class UserProfile {

    private UserProfile() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder apply(UserProfileUpdate update) {
            return this;
        }

        public UserProfile build() {
            return new UserProfile();
        }
    }
}

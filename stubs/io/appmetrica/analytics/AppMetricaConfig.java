// Stands in for AppMetrica's AppMetricaConfig (analytics SDK, not on Maven Central): the settings
// of an activation, which the stand-in AppMetrica does not use.
package io.appmetrica.analytics;

public class AppMetricaConfig {

    private AppMetricaConfig() {
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder withCrashReporting(boolean enabled) {
            return this;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig();
        }
    }
}

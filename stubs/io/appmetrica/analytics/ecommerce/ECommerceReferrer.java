// Stands in for AppMetrica's ECommerceReferrer (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

public class ECommerceReferrer {

    public ECommerceReferrer setIdentifier(String identifier) {
        return this;
    }

    public ECommerceReferrer setScreen(ECommerceScreen screen) {
        return this;
    }
}

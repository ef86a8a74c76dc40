// Stands in for AppMetrica's ECommerceScreen (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

import java.util.Map;

public class ECommerceScreen {

    public ECommerceScreen setName(String name) {
        return this;
    }

    public ECommerceScreen setPayload(Map<String, String> payload) {
        return this;
    }
}

// Stands in for AppMetrica's ECommerceOrder (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

import java.util.List;

public class ECommerceOrder {

    public ECommerceOrder(String identifier, List<ECommerceCartItem> cartItems) {
    }
}

// Stands in for AppMetrica's ECommerceCartItem (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

public class ECommerceCartItem {

    public ECommerceCartItem(ECommerceProduct product, ECommercePrice revenue, double quantity) {
    }

    public ECommerceCartItem setReferrer(ECommerceReferrer referrer) {
        return this;
    }
}

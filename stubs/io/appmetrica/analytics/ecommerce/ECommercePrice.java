// Stands in for AppMetrica's ECommercePrice (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

public class ECommercePrice {

    public ECommercePrice(ECommerceAmount fiat) {
    }
}

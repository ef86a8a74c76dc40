// Stands in for AppMetrica's ECommerceAmount (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

public class ECommerceAmount {

    public ECommerceAmount(double amount, String unit) {
    }
}

// Stands in for AppMetrica's ECommerceEvent (analytics SDK, not on Maven Central): an e-commerce
// report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

public class ECommerceEvent {

    private ECommerceEvent() {
    }

    public static ECommerceEvent showProductCardEvent(ECommerceProduct product, ECommerceScreen screen) {
        return new ECommerceEvent();
    }

    public static ECommerceEvent addCartItemEvent(ECommerceCartItem cartItem) {
        return new ECommerceEvent();
    }

    public static ECommerceEvent removeCartItemEvent(ECommerceCartItem cartItem) {
        return new ECommerceEvent();
    }

    public static ECommerceEvent beginCheckoutEvent(ECommerceOrder order) {
        return new ECommerceEvent();
    }

    public static ECommerceEvent purchaseEvent(ECommerceOrder order) {
        return new ECommerceEvent();
    }
}

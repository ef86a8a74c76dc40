// Stands in for AppMetrica's ECommerceProduct (analytics SDK, not on Maven Central): part of an
// e-commerce report, which the stand-in AppMetrica drops.
package io.appmetrica.analytics.ecommerce;

import java.util.List;

public class ECommerceProduct {

    public ECommerceProduct(String sku) {
    }

    public ECommerceProduct setName(String name) {
        return this;
    }

    public ECommerceProduct setPromocodes(List<String> promocodes) {
        return this;
    }

    public ECommerceProduct setCategoriesPath(List<String> categoriesPath) {
        return this;
    }

    public ECommerceProduct setActualPrice(ECommercePrice actualPrice) {
        return this;
    }

    public ECommerceProduct setOriginalPrice(ECommercePrice originalPrice) {
        return this;
    }
}

// Stands in for AppMetrica's Revenue (analytics SDK, not on Maven Central): a revenue report, which
// the stand-in AppMetrica drops.
package io.appmetrica.analytics;

import java.util.Currency;

public class Revenue {

    private Revenue() {
    }

    /**
     * The price, the currency and every later with… value are ignored here, and build returns an
     * empty Revenue; the library's Revenue keeps them for the report.
     */
    public static Builder newBuilder(long price, Currency currency) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder withProductID(String productId) {
            return this;
        }

        public Builder withQuantity(Integer quantity) {
            return this;
        }

        public Builder withReceipt(Receipt receipt) {
            return this;
        }

        public Builder withPayload(String payload) {
            return this;
        }

        public Revenue build() {
            return new Revenue();
        }
    }

    public static class Receipt {

        private Receipt() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {

            private Builder() {
            }

            public Builder withData(String data) {
                return this;
            }

            public Builder withSignature(String signature) {
                return this;
            }

            public Receipt build() {
                return new Receipt();
            }
        }
    }
}

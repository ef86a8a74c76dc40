/*
 * Parses a payment gateway's id, name, optional success URL and payment method type from JSON.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGateway {
    public int id;
    public String name;
    public PaymentMethod type;
    /**
     * Empty rather than null when the JSON has no "success_url".
     */
    public String successUrl = "";

    public static PaymentGateway fromJson(JSONObject gatewayJsonObject) throws JSONException {
        PaymentGateway gatewayFromJson = new PaymentGateway();
        gatewayFromJson.id = gatewayJsonObject.getInt("id");
        gatewayFromJson.name = gatewayJsonObject.getString("name");
        if (gatewayJsonObject.has("success_url"))
            gatewayFromJson.successUrl = gatewayJsonObject.getString("success_url");
        // An unknown "interaction_levels" value throws IllegalArgumentException, which is not a
        // JSONException, so callers catching only JSONException will not catch it.
        gatewayFromJson.type = PaymentMethod.fromCode(gatewayJsonObject.getInt("interaction_levels"));
        return gatewayFromJson;
    }

    public enum PaymentMethod {
        FARAKETAB_PAYMENT(0),
        NORMAL(3),
        PAYMENT_GATEWAY(4),
        HSDP(2),
        USSD(1),
        CEFEBAZAAR_PAYMENT(5);

        private int code;

        PaymentMethod(int code) {
            this.code = code;
        }

        /**
         * Matches on the stored code, not the declaration order, e.g. fromCode(4) returns
         * PAYMENT_GATEWAY while fromCode(1) returns USSD.
         */
        public static PaymentMethod fromCode(int code) {
            for (PaymentMethod type : values())
                if (type.code == code)
                    return type;

            String message = String.format("no type corresponding to '%s' was found", code);
            throw new IllegalArgumentException(message);
        }
    }
}

package util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase reported by the app store's billing: the purchase JSON as the store sent it, the
 * store's signature of that JSON, and the product id and purchase token read from it.
 */
public class Purchase {
    private final String sku;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.sku = json.optString("productId");
        this.token = json.optString("token", json.optString("purchaseToken"));
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}

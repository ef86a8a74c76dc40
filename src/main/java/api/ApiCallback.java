package api;

import org.json.JSONObject;

/**
 * Result of one server call made through {@link com.taldedor.player.ApiClient}: a 2xx answer
 * arrives in onSuccess as the parsed body, anything else in onError with the status code and the
 * body's "msg".
 */
public interface ApiCallback {

    void onSuccess(JSONObject response);

    void onError(int code, String message);
}

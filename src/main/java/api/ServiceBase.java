package api;

import com.taldedor.player.ApiClient;
import com.taldedor.player.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the service facades. Its own call is the "what's new" check: the newest notification
 * id and the update on offer, asked with the last notification id and the running version code.
 */
public abstract class ServiceBase {

    public static void call(ApiCallback callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        List<String> endpoints = new ArrayList<>();
        endpoints.add("2");
        endpoints.add("news?last_id=" + preferenceStore.getNotificationLastId()
                + "&version=" + preferenceStore.getVersionCode());
        ApiClient.get(null, endpoints, null, callback);
    }
}

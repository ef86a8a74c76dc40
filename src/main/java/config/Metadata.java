package config;

import com.taldedor.player.PreferenceStore;

/**
 * Runtime state of the app that is kept with the app preferences.
 */
public class Metadata {
    private static Metadata instance;

    private Metadata() {
    }

    public static synchronized Metadata getInstance() {
        if (instance == null)
            instance = new Metadata();
        return instance;
    }

    /**
     * 1 while the device has no network, 0 otherwise; written on connectivity changes and at boot.
     */
    public void setOfflineMode(int offlineMode) {
        PreferenceStore.getInstance().getPreferences().edit().putInt("offline_mode", offlineMode).apply();
    }
}

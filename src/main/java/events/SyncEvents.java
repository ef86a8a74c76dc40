package events;

/**
 * Sync state of the library: 0 the library was synced and has to be reloaded.
 */
public class SyncEvents extends EventBus {
    private static SyncEvents instance;

    public static synchronized SyncEvents getInstance() {
        if (instance == null)
            instance = new SyncEvents();
        return instance;
    }
}

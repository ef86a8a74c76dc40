package events;

/**
 * Library changes for the local shelves screen: 0 bought content to add, 1 contents changed, 2 user header changed.
 */
public class EventCenter extends EventBus {
    private static EventCenter instance;

    public static synchronized EventCenter getInstance() {
        if (instance == null)
            instance = new EventCenter();
        return instance;
    }
}

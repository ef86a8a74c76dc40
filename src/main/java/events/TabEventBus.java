package events;

/**
 * Tab changes of the home screen, for the fragments shown in its tabs.
 */
public class TabEventBus extends EventBus {
    private static TabEventBus instance;

    public static synchronized TabEventBus getInstance() {
        if (instance == null)
            instance = new TabEventBus();
        return instance;
    }
}

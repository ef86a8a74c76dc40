package events;

/**
 * Changes of loaded data: 0 a data load finished on the main thread.
 */
public class ChangeNotifier extends EventBus {
    private static ChangeNotifier instance;

    public static synchronized ChangeNotifier getInstance() {
        if (instance == null)
            instance = new ChangeNotifier();
        return instance;
    }
}

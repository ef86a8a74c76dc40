package events;

/**
 * Search requests raised outside the search screen, such as a word looked up from a shelf.
 */
public class SearchNotifier extends EventBus {
    private static SearchNotifier instance;

    public static synchronized SearchNotifier getInstance() {
        if (instance == null)
            instance = new SearchNotifier();
        return instance;
    }
}

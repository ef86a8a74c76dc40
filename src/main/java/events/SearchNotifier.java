package events;

import store.ContentStores;

/**
 * Search requests raised outside the search screen, such as a word looked up from a shelf. The
 * shelf lists follow them on the library's store (event 2 filters every shelf), so a post is
 * handed on to it.
 */
public class SearchNotifier extends EventBus {
    private static SearchNotifier instance;

    public static synchronized SearchNotifier getInstance() {
        if (instance == null)
            instance = new SearchNotifier();
        return instance;
    }

    @Override
    public boolean post(int id, Object data) {
        ContentStores.getInstance().update(id, data);
        return true;
    }
}

package events;

import store.ContentStores;

/**
 * Holds the store through which the shelf screens are told to reload: event 0, where a true
 * payload also asks for the file picker. It is a store of its own, apart from the library notices
 * of ContentStores.getInstance(), whose handlers take SearchRequest payloads.
 */
public class ContentStoreProvider {
    public static final ContentStoreProvider instance = new ContentStoreProvider();

    private final ContentStores store = new ContentStores();

    public static ContentStoreProvider getInstance() {
        return instance;
    }

    public ContentStores getStore() {
        return store;
    }
}

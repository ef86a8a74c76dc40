package events;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter lists of the last loaded shop and search layouts, kept in memory by list type.
 */
public class FilterCache {
    private static FilterCache instance;

    private final Map<Integer, List> filters = new HashMap<>();

    private FilterCache() {
    }

    public static synchronized FilterCache getInstance() {
        if (instance == null)
            instance = new FilterCache();
        return instance;
    }

    /**
     * Replaces the list kept for this type.
     */
    public synchronized void put(int type, List list) {
        filters.put(type, list);
    }
}

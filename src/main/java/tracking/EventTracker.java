package tracking;

import com.taldedor.player.data_access.structure.FilterItem;

import java.util.ArrayList;

/**
 * The filters applied to the shop list on screen. They belong to that list only: leaving it or
 * opening another list starts without them.
 */
public class EventTracker {
    private static EventTracker instance;

    private final ArrayList<FilterItem> filters = new ArrayList<>();

    public static synchronized EventTracker getInstance() {
        if (instance == null)
            instance = new EventTracker();
        return instance;
    }

    public ArrayList<FilterItem> getFilters() {
        return filters;
    }

    public void clear() {
        filters.clear();
    }

    public void onNavigate() {
        filters.clear();
    }
}

package events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An in-app event bus: handlers register for the event ids they follow, and post(id, data) hands
 * the data to every handler registered for that id, on the main thread. Handlers are held weakly,
 * so a view or adapter that never unregisters does not outlive its screen. Each bus subclass is a
 * channel of its own with its own instance; getInstance() here is the app-wide bus.
 */
public class EventBus {
    private static EventBus instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<EventHandler, Set<Integer>> handlers = new WeakHashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    /**
     * Adds the ids to those the handler follows; a handler registered again keeps its earlier
     * ids. A null handler is ignored.
     */
    public synchronized void register(EventHandler handler, int... ids) {
        if (handler == null)
            return;
        Set<Integer> set = handlers.get(handler);
        if (set == null) {
            set = new HashSet<>();
            handlers.put(handler, set);
        }
        for (int id : ids)
            set.add(id);
    }

    public synchronized void unregister(EventHandler handler) {
        if (handler != null)
            handlers.remove(handler);
    }

    public boolean post(int id) {
        return post(id, null);
    }

    /**
     * On the main thread the handlers run at once, and the result tells whether one of them
     * handled the event. From another thread they are posted to the main thread, and the result
     * tells whether any handler follows the id.
     */
    public boolean post(final int id, final Object data) {
        final List<EventHandler> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EventHandler, Set<Integer>> entry : handlers.entrySet()) {
                if (entry.getKey() != null && entry.getValue().contains(id))
                    targets.add(entry.getKey());
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper())
            return deliver(targets, id, data);
        mainHandler.post(() -> deliver(targets, id, data));
        return !targets.isEmpty();
    }

    /**
     * Every handler gets the event, also after one has handled it.
     */
    private static boolean deliver(List<EventHandler> targets, int id, Object data) {
        boolean handled = false;
        for (EventHandler handler : targets)
            handled |= handler.onEvent(id, data);
        return handled;
    }
}

package store;

import android.os.Handler;
import android.os.Looper;

import events.EventHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Change notices of the library. Shelf lists and screens register an EventHandler for the event
 * ids they follow (0 content added or brought to the front, 1 content changed, 2 search word,
 * 4 content reloaded), and update(id, data) hands the data, a SearchRequest for the shelf
 * events, to every handler registered for that id. getInstance() is the library's store;
 * ContentStoreProvider keeps another one for reloading the shelf screens.
 */
public class ContentStores {
    private static ContentStores instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handlers are held weakly: a view that only unregisters in finalize must still be
     * collectable while it is registered.
     */
    private final Map<Integer, List<WeakReference<EventHandler>>> handlers = new HashMap<>();

    public ContentStores() {
    }

    public static synchronized ContentStores getInstance() {
        if (instance == null)
            instance = new ContentStores();
        return instance;
    }

    /**
     * Registering the same handler twice for one id delivers each event once.
     */
    public synchronized void register(EventHandler handler, int eventId) {
        List<WeakReference<EventHandler>> list = handlers.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(eventId, list);
        }
        for (WeakReference<EventHandler> ref : list) {
            if (ref.get() == handler)
                return;
        }
        list.add(new WeakReference<>(handler));
    }

    /**
     * Removes the handler from every event id.
     */
    public synchronized void unregister(EventHandler handler) {
        for (List<WeakReference<EventHandler>> list : handlers.values()) {
            Iterator<WeakReference<EventHandler>> it = list.iterator();
            while (it.hasNext()) {
                EventHandler h = it.next().get();
                if (h == null || h == handler)
                    it.remove();
            }
        }
    }

    /**
     * Handlers run on the main thread: at once when called there, otherwise posted to it.
     */
    public void update(final int eventId, final Object data) {
        final List<EventHandler> targets = new ArrayList<>();
        synchronized (this) {
            List<WeakReference<EventHandler>> list = handlers.get(eventId);
            if (list == null)
                return;
            Iterator<WeakReference<EventHandler>> it = list.iterator();
            while (it.hasNext()) {
                EventHandler h = it.next().get();
                if (h == null)
                    it.remove();
                else
                    targets.add(h);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, eventId, data);
        } else {
            mainHandler.post(() -> deliver(targets, eventId, data));
        }
    }

    /**
     * Every handler gets the event; one reporting it handled does not stop the others, since
     * every shelf applies a search word.
     */
    private void deliver(List<EventHandler> targets, int eventId, Object data) {
        for (EventHandler h : targets)
            h.onEvent(eventId, data);
    }
}

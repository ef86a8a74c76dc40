package event;

import events.EventBus;

/**
 * Progress of the application update download: 0 started, 1 progress, 2 failed, 4 finished.
 */
public class UpdateEvents extends EventBus {
    private static UpdateEvents instance;

    public static synchronized UpdateEvents getInstance() {
        if (instance == null)
            instance = new UpdateEvents();
        return instance;
    }
}

package events;

/**
 * Transfer progress of downloads and uploads: 0 started, 1 progress, 2 failed or stopped,
 * 3 paused, 4 finished, 5 queued, each posted with the DownloadState of the transfer. The rows
 * that show a transfer subscribe to it through the content store, which is this bus.
 */
public class MessageBus extends EventBus {
    private static MessageBus instance;

    public static synchronized MessageBus getInstance() {
        if (instance == null)
            instance = new MessageBus();
        return instance;
    }

    public static MessageBus getContentStore() {
        return getInstance();
    }
}

package events;

/**
 * Actions on the format list of a product: 0 a format row expanded, 1 a format row collapsed, with the row position.
 */
public class ActionLogger extends EventBus {
    private static ActionLogger instance;

    public static synchronized ActionLogger getInstance() {
        if (instance == null)
            instance = new ActionLogger();
        return instance;
    }
}

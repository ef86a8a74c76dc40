package events;

/**
 * Account and basket changes: 0 login, 1 logout, 2 subscription or profile data changed, 3 basket or credit changed.
 */
public class BasketEventBus extends EventBus {
    private static BasketEventBus instance;

    public static synchronized BasketEventBus getInstance() {
        if (instance == null)
            instance = new BasketEventBus();
        return instance;
    }
}

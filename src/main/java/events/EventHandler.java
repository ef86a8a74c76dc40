package events;

/**
 * Receives the events of a bus it is registered with: the event id and the data posted with it.
 * Returns true when it handled the event.
 */
public interface EventHandler {
    boolean onEvent(int id, Object data);
}

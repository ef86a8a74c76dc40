package callback;

/**
 * Receives the result of an operation that finishes later: a payment, a sign-in token, a loaded
 * page, a filter choice.
 */
public interface ResultConsumer<T> {
    void accept(T result);
}

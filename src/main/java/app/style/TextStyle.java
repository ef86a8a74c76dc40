package app.style;

/**
 * Supplies the payload of a styled node; the payload is read and decrypted on first access.
 */
public interface TextStyle {
    Object get();
}

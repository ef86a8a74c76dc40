package sms;

/**
 * Hears the result of waiting for the login code message.
 */
public interface SmsListener {
    void onSmsReceived(String message);

    void onSmsTimeout(String message);
}

package com.taldedor.player.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sms.SmsListener;

/**
 * Receives the message the SMS retriever (started by the mobile login form) hands over, and
 * passes its text to the listener of the login code screen. A broadcast without a message means
 * the retriever timed out.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    // The action and extra of the play services SMS retriever broadcast
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    private static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public static SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SMS_RETRIEVED_ACTION.equals(intent.getAction()) || listener == null)
            return;
        Bundle extras = intent.getExtras();
        String message = extras != null ? extras.getString(EXTRA_SMS_MESSAGE) : null;
        if (message != null)
            listener.onSmsReceived(message);
        else
            listener.onSmsTimeout("");
    }
}

package com.taldedor.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered on resume and unregistered on pause by MediaPlayerService.
 */
class BecomingNoisyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Nothing is done when the audio becomes noisy
    }

}

/*
 * Tracks whether the screen is on through a broadcast receiver on the application context,
 * recording the last on and off times and running optional static listeners on each change.
 * register must run before the fields follow live changes; unregister removes the receiver.
 */
package com.taldedor.player.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.taldedor.player.PlayerApp;

public abstract class ScreenStateMonitor
{
    private static BroadcastReceiver screenReceiver;
    public static boolean screenOn;

    public static Runnable onScreenOnListener;

    public static Runnable onScreenOffListener;

    public static long lastScreenOnTime;
    public static long lastScreenOffTime;

    public static void register()
    {
        PowerManager powerManager = (PowerManager) PlayerApp.getAppContext().getSystemService(Context.POWER_SERVICE);
        // Seeds state from PowerManager so the fields are valid before any broadcast; the opposite
        // event is backdated 5000 ms so the current state's time is the later one.
        screenOn = powerManager.isScreenOn();
        if (screenOn)
        {
            lastScreenOnTime = System.currentTimeMillis();
            lastScreenOffTime = lastScreenOnTime - 5000;
        }
        else
        {
            lastScreenOffTime = System.currentTimeMillis();
            lastScreenOnTime = lastScreenOffTime - 5000;
        }
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        screenReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_ON))
                {
                    // State and time are updated before the listener runs, so the listener reads
                    // the new values.
                    screenOn = true;
                    lastScreenOnTime = System.currentTimeMillis();
                    if (onScreenOnListener != null)
                        onScreenOnListener.run();
                }
                else if (action.equals(Intent.ACTION_SCREEN_OFF))
                {
                    screenOn = false;
                    lastScreenOffTime = System.currentTimeMillis();
                    if (onScreenOffListener != null)
                        onScreenOffListener.run();
                }
            }

        };

        // A receiver registered without a handler gets broadcasts on the main thread, so the
        // listeners run there.
        PlayerApp.getAppContext().registerReceiver(screenReceiver, screenStateFilter);
    }

    public static void unregister()
    {
        try
        {
            PlayerApp.getAppContext().unregisterReceiver(screenReceiver);
        }
        catch (IllegalArgumentException e)
        {
            // Reached when the receiver is not registered; only in that case is the reference
            // dropped.
            screenReceiver = null;
        }
    }
}

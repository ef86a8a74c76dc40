package com.taldedor.player.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The identity of the device the user works on, as the phone reports it.
 */
public class UserIdentity {
    private final Context context;

    private UserIdentity(Context context) {
        this.context = context;
    }

    public static UserIdentity of(Context context) {
        return new UserIdentity(context);
    }

    /**
     * The phone's device id (IMEI or MEID), or "" when the device has none or the app may not
     * read it; callers then fall back to the Android ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getName() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}

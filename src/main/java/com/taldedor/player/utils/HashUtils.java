package com.taldedor.player.utils;

import android.util.Base64;

/**
 * Text forms of hash values.
 */
public class HashUtils {
    /**
     * The bytes as Base64, with android.util.Base64 flags such as NO_WRAP.
     */
    public static String encode(byte[] hash, int flags) {
        return Base64.encodeToString(hash, flags);
    }
}

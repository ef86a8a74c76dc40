/*
 * Computes HMAC-SHA256 through Bouncy Castle and an iterated derivation on top of it. pbkdf2 calls
 * hmacSha256 first with the input bytes as key, then each later round with the running result as
 * key and the same salt, folding every output in through HexUtils.xorBytes.
 */
package com.taldedor.player.utils;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class HmacUtil {

    public static byte[] hmacSha256(byte[] key, byte[] data) {
        HMac hMac = new HMac(new SHA256Digest());
        hMac.init(new KeyParameter(key));
        byte[] result = new byte[hMac.getMacSize()];
        hMac.update(data, 0, data.length);
        hMac.doFinal(result, 0);
        return result;
    }

    /**
     * Each round keys the HMAC with the accumulated result and combines it into that result.
     * @noinspection NonAsciiCharacters
     */
    public static byte[] pbkdf2(byte[] داده, byte[] salt, int iterationCount) {

        byte[] x = hmacSha256(داده, salt);
        byte[] res = x;

        // An iterationCount of 1 or less skips the loop, so the result is just the first HMAC.
        for (int i = 1; i < iterationCount; i++) {
            x = hmacSha256(res, salt);
            res = HexUtils.xorBytes(res, x);
        }
        return res;
    }

}

package util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Digests for the signature checks.
 */
public class Sha1PrngGenerator {
    /**
     * The SHA-1 digest of the UTF-8 bytes of the text, the same 20 bytes for the same text on every
     * device.
     */
    public static byte[] SHA1PRNG(String text)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchProviderException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return digest.digest(text.getBytes("UTF-8"));
    }
}

package util;

import com.taldedor.player.utils.HexUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for naming cache files and records.
 */
public class Security {
    /**
     * The MD5 digest of the text's UTF-8 bytes as hexadecimal, so the same text always names the
     * same file.
     */
    public static String computeMD5Hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtils.toHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

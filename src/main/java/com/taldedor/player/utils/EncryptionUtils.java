/*
 * Provides string-level encryption helpers built on keys that come from native methods and the app
 * signature. AES keys for the ECB and CBC helpers are derived with pbkdf2 from a native salt and
 * the padded device id, so they depend on the current user name or Android id. The HC-128 helpers
 * instead derive a key from a native salt and a native common key, which does not depend on the
 * device. AES failures are logged and returned as empty arrays rather than thrown.
 */
package com.taldedor.player.utils;

import android.util.Base64;

import com.taldedor.player.PlayerApp;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public abstract class EncryptionUtils {
	private static native byte[] getSalt1(String signature);
	private static native byte[] getSalt2(String signature);
	private static native byte[] getCommonKey(String signature);
	public static native byte[] getCommonIV(String signature);

	/**
	 * With NoPadding the data must be a multiple of 16 bytes; otherwise doFinal throws, and the
	 * empty result is returned after logging.
	 */
	private static byte[] aesEcbCrypt(int executionType, byte[] secretKey, byte[] data) {
		SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "AES");
		byte[] result = new byte[0];
		try {
			Cipher aesCipher = Cipher.getInstance("AES/ECB/NoPadding");
			aesCipher.init(executionType, secretKeySpec);
			result = aesCipher.doFinal(data);
		} catch (Exception e) {
			PlayerApp.logException("ACTIVATION_UTILS", e.getMessage(), e.fillInStackTrace());
		}

		return result;
	}

	/**
	 * Encrypted output is the 16-byte IV followed by the cipher text, and decryption expects the
	 * same layout; for example, 20 bytes of plaintext pad to 32, giving 48 bytes. Input shorter
	 * than 16 bytes fails at array allocation and yields an empty array.
	 */
	private static byte[] aesCbcCrypt(int executionType, byte[] secretKey, byte[] data) {
		try {
			Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "AES");

			if (executionType == Cipher.ENCRYPT_MODE) {
				// a random IV is prepended to the cipher text
				byte[] iv = new byte[16];
				(new SecureRandom()).nextBytes(iv);
				aesCipher.init(executionType, secretKeySpec, new IvParameterSpec(iv));
				byte[] encryptedData = aesCipher.doFinal(data);

				byte[] result = new byte[16 + encryptedData.length];
				System.arraycopy(iv, 0, result, 0, 16);
				System.arraycopy(encryptedData, 0, result, 16, encryptedData.length);
				return result;
			} else {
				// Splits the first 16 bytes off as the IV, matching the layout built by the
				// encrypt branch.
				byte[] iv = new byte[16];
				byte[] encryptedData = new byte[data.length - 16];
				System.arraycopy(data, 0, iv, 0, 16);
				System.arraycopy(data, 16, encryptedData, 0, encryptedData.length);
				aesCipher.init(executionType, secretKeySpec, new IvParameterSpec(iv));
				return aesCipher.doFinal(encryptedData);
			}
		} catch (Exception e) {
			PlayerApp.logException("ACTIVATION_UTILS", e.getMessage(), e.fillInStackTrace());
		}

		return new byte[0];
	}

	private static byte[] aesEcbDecrypt(byte[] secretKey, byte[] data) {
		return aesEcbCrypt(Cipher.DECRYPT_MODE, secretKey, data);
	}

	private static byte[] aesEcbEncrypt(byte[] secretKey, byte[] data) {
		return aesEcbCrypt(Cipher.ENCRYPT_MODE, secretKey, data);
	}

	private static byte[] aesCbcDecrypt(byte[] secretKey, byte[] data) {
		return aesCbcCrypt(Cipher.DECRYPT_MODE, secretKey, data);
	}

	private static byte[] aesCbcEncrypt(byte[] secretKey, byte[] data) {
		return aesCbcCrypt(Cipher.ENCRYPT_MODE, secretKey, data);
	}

	private static byte[] deriveKey() {
		// Runs two pbkdf2 iterations over a native salt and the hex-decoded device id. The hex
		// form of the result is cut to min(16, key byte length) characters, and those ASCII bytes
		// become the AES key; for example, a 32-byte result gives 16 characters and so a 16-byte
		// key.
		byte[] key = HmacUtil.pbkdf2(getSalt1(PlayerApp.getAppSignature()), HexUtils.hexToBytes(getDeviceId()), 2);
		return (HexUtils.toHexString(key)).substring(0, Math.min(16, key.length)).getBytes();
	}

	/**
	 * Each character is drawn independently from the 16 lower-case hex digits; a size below 1
	 * throws.
	 */
	public static String randomHex(int size) {
		Random rnd = new SecureRandom();
		int len = hexDigits.length;

		if (size < 1)
			throw new IllegalArgumentException("length < 1: " + size);
		char[] buffer = new char[size];
		for (int i = 0; i < size; ++i)
			buffer[i] = hexDigits[rnd.nextInt(len)];
		return new String(buffer);
	}

	/**
	 * The input is hex, decoded to bytes before ECB encryption; the result is hex as well.
	 */
	public static String encryptEcbString(String ecbDecryptedTokenHex) {
		return encryptEcb(HexUtils.hexToBytes(ecbDecryptedTokenHex));
	}

	public static String decryptEcb(String ecbEncryptedIVHex) {
		return HexUtils.toHexString(aesEcbDecrypt(deriveKey(), HexUtils.hexToBytes(ecbEncryptedIVHex)));
	}

	/**
	 * The input is the hex of IV plus cipher text as produced by encryptCbc; the plaintext is
	 * decoded as UTF-8.
	 */
	public static String decryptCbc(String cbcEncryptedTokenHex) throws UnsupportedEncodingException {
		return new String(aesCbcDecrypt(deriveKey(), HexUtils.hexToBytes(cbcEncryptedTokenHex)), "utf-8");
	}

	public static String encryptCbc(String tokenString) throws UnsupportedEncodingException {
		return HexUtils.toHexString(aesCbcEncrypt(deriveKey(), tokenString.getBytes("utf-8")));
	}

	public static String encryptEcb(byte[] ecbDecryptedToken) {
		return HexUtils.toHexString(aesEcbEncrypt(deriveKey(), ecbDecryptedToken));
	}

	/**
	 * Prefers the user name, then the Android id, then a fixed fallback. The value is cut or
	 * right-padded with zeros to 15 characters and prefixed with 1, so it always has 16
	 * characters; for example, "abc" becomes "1abc000000000000".
	 */
	public static String getDeviceId() {
		PlayerApp.getAppContext();
		String deviceId = PlayerApp.getUserName();
		if (deviceId == null || deviceId.length() == 0)
			deviceId = PlayerApp.getAndroidId();
		if (deviceId == null || deviceId.length() == 0)
			deviceId = "296286339983017";
		// normalized to exactly 15 characters
		if (deviceId.length() > 15)
			deviceId = deviceId.substring(0, 15);
		while (deviceId.length() < 15)
			deviceId = deviceId.concat("0");
		deviceId = "1" + deviceId;
		return deviceId;
	}

	/**
	 * Works like decryptHc128, but the IV comes from the hex-encoded argument instead of the
	 * native common IV; only the first 16 bytes of the pbkdf2 output are used as the key.
	 */
	public static String decryptHc128WithIv(String encodedIV, String message) throws UnsupportedEncodingException {
		byte[] data = Base64.decode(message, Base64.DEFAULT);
		byte[] pbk = HmacUtil.pbkdf2(getSalt2(PlayerApp.getAppSignature()), getCommonKey(PlayerApp.getAppSignature()), 2);

		HC128Engine hc128Decrypt = new HC128Engine();

		byte[] aesKey = new byte[16];
		System.arraycopy(pbk, 0, aesKey, 0, 16);

		KeyParameter keyParameter = new KeyParameter(aesKey);
		ParametersWithIV parametersWithIV = new ParametersWithIV(keyParameter, HexUtils.hexToBytes(encodedIV));
		hc128Decrypt.init(false, parametersWithIV);
		byte[] decrypt = new byte[data.length];

		// HC-128 is a stream cipher, so the output length equals the input length and no padding
		// is involved.
		hc128Decrypt.processBytes(data, 0, data.length, decrypt, 0);

		return new String(decrypt, "UTF-8");
	}

	public static String decryptHc128(String encodedEncrypted) throws UnsupportedEncodingException {
		byte[] data = Base64.decode(encodedEncrypted, Base64.DEFAULT);
		byte[] pbk = HmacUtil.pbkdf2(getSalt2(PlayerApp.getAppSignature()), getCommonKey(PlayerApp.getAppSignature()), 2);

		HC128Engine hc128Decrypt = new HC128Engine();

		byte[] aesKey = new byte[16];
		System.arraycopy(pbk, 0, aesKey, 0, 16);

		KeyParameter keyParameter = new KeyParameter(aesKey);
		ParametersWithIV parametersWithIV = new ParametersWithIV(keyParameter, getCommonIV(PlayerApp.getAppSignature()));
		hc128Decrypt.init(false, parametersWithIV);
		byte[] decrypt = new byte[data.length];
		hc128Decrypt.processBytes(data, 0, data.length, decrypt, 0);
		return new String(decrypt, "utf-8");
	}


	public static String encryptHc128(String sample) {
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// UTF-8 decoding on the decrypt side.
		byte[] data = sample.getBytes();
		byte[] pbk = HmacUtil.pbkdf2(getSalt2(PlayerApp.getAppSignature()), getCommonKey(PlayerApp.getAppSignature()), 2);

		HC128Engine hc128Encrypt = new HC128Engine();

		byte[] aesKey = new byte[16];
		System.arraycopy(pbk, 0, aesKey, 0, 16);

		KeyParameter keyParameter = new KeyParameter(aesKey);
		ParametersWithIV parametersWithIV = new ParametersWithIV(keyParameter, getCommonIV(PlayerApp.getAppSignature()));
		hc128Encrypt.init(true, parametersWithIV);
		byte[] encrypt = new byte[data.length];

		hc128Encrypt.processBytes(data, 0, data.length, encrypt, 0);

		return Base64.encodeToString(encrypt, Base64.DEFAULT);
	}

	/**
	 * Filled by the static initializer with 0-9 followed by a-f, giving the 16 characters
	 * randomHex picks from.
	 */
	private static final char[] hexDigits;

	static {
		StringBuilder sb = new StringBuilder();
		for (char c = '0'; c <= '9'; ++c) sb.append(c);
		for (char c = 'a'; c <= 'f'; ++c) sb.append(c);
		hexDigits = sb.toString().toCharArray();
	}
}

/*
 * Each DES call builds a fresh Cipher through des(), so no state is shared between calls. Any
 * checked failure comes back unchecked: IllegalStateException from encrypt,
 * IllegalArgumentException from decrypt.
 */
package com.syrera.app.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * encrypt(key, text): DES (ECB, PKCS5 padding) with the 8-character key, as Base64; the server reads
 * it back with decrypt(key, data). encrypt(text): the MD5 hex of a password, 32 characters.
 */
public class EncryptUtil {

	public static String encrypt(String key, String text) {
		try {
			// DESKeySpec needs at least 8 key bytes in UTF-8 and uses only the first 8, so keys
			// that differ only after the eighth byte give the same result.
			byte[] data = des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String key, String data) {
		try {
			// Base64.DEFAULT also accepts the unwrapped output of encrypt; a padding or key error
			// at doFinal is rethrown.
			byte[] text = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
			return new String(text, "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher des(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger with signum 1 reads the digest as unsigned, and %032x keeps leading
			// zeros; a digest starting with byte 0x0f would otherwise print only 31 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Hashing and symmetric encryption helpers: getMD5 turns text into a lowercase hex digest, and the
 * Base64 pair runs DES or DESede in CBC mode with PKCS5 padding through one shared cipher builder.
 * Results are encoded without line breaks and decoded with the default flags.
 */
package com.cc.android.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class HashUtils {

	public static String getMD5(String text) {
		StringBuilder sb = new StringBuilder();
		try {
			// Each of the 16 digest bytes becomes two hex digits, giving 32 characters; a failure
			// such as null text is swallowed and returns an empty string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
		}
		catch (Exception e) {
		}
		return sb.toString();
	}

	public static String encrypt_base64(String algorithm, String text, String key, byte[] iv) throws Exception {
		// Example: four 3-byte UTF-8 characters make 12 bytes, padding raises that to 16, and
		// Base64 renders 16 bytes as 24 characters.
		byte[] data = getCipher(algorithm, Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt_base64(String algorithm, String text, String key, byte[] iv) throws Exception {
		byte[] data = getCipher(algorithm, Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.DEFAULT));
		return new String(data, "UTF-8");
	}

	// DES 取密钥的前 8 字节，DESede 取 24 字节，CBC 模式
	private static Cipher getCipher(String algorithm, int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		// Any name other than exactly DESede is treated as DES; a key shorter than the spec needs,
		// or an IV that is not 8 bytes, makes the cipher setup throw.
		KeySpec spec = "DESede".equals(algorithm) ? new DESedeKeySpec(keyBytes) : new DESKeySpec(keyBytes);
		Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance(algorithm).generateSecret(spec), new IvParameterSpec(iv));
		return cipher;
	}
}

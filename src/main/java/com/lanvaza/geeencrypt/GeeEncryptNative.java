/*
 * Native string encryption and decryption with an app secret, from library GeeEncrypt.
 */
package com.lanvaza.geeencrypt;

public class GeeEncryptNative {
	static {
		System.loadLibrary("GeeEncrypt");
	}

	public native String Encrypt(String stringIn, String appSecret);

	public native String Decrypt(String stringIn, String appSecret);
}

/*
 * Stand-in for the native library GeeEncrypt (libGeeEncrypt.so), which can't be had here.
 * Implements com.lanvaza.geeencrypt.GeeEncryptNative.Encrypt/Decrypt with a plain reversible
 * cipher: each byte of the text XORed with the secret's bytes in turn, written as hex.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring crypt(JNIEnv *env, jstring in, jstring secret, int encrypt)
{
	const char *text = (*env)->GetStringUTFChars(env, in, NULL);
	const char *key = (*env)->GetStringUTFChars(env, secret, NULL);
	size_t keyLen = strlen(key);
	size_t len = encrypt ? strlen(text) : strlen(text) / 2;
	char *out = malloc(len * 2 + 1);
	size_t i;
	unsigned int b;

	for (i = 0; i < len; i++) {
		if (encrypt) {
			sprintf(out + i * 2, "%02x", (unsigned char) (text[i] ^ key[i % keyLen]));
		} else {
			sscanf(text + i * 2, "%2x", &b);
			out[i] = (char) (b ^ (unsigned char) key[i % keyLen]);
		}
	}
	out[encrypt ? len * 2 : len] = '\0';
	(*env)->ReleaseStringUTFChars(env, in, text);
	(*env)->ReleaseStringUTFChars(env, secret, key);
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_lanvaza_geeencrypt_GeeEncryptNative_Encrypt(JNIEnv *env, jobject self, jstring in, jstring secret)
{
	return crypt(env, in, secret, 1);
}

JNIEXPORT jstring JNICALL Java_com_lanvaza_geeencrypt_GeeEncryptNative_Decrypt(JNIEnv *env, jobject self, jstring in, jstring secret)
{
	return crypt(env, in, secret, 0);
}

/*
 * Encrypts and decrypts strings with DES under a fixed built-in key. encrypt turns the text bytes
 * into DES output and then Base64 text, and decrypt undoes those steps in reverse order. Only
 * strings produced by encrypt with the same key decode.
 */
package com.obtavel.android.merchanthelper.common2;

import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	// 建立DES加密Key
	private static String Key = "PLACEHOLDER_DES_KEY";

	public static String encrypt(String src) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key bytes and throws if there are fewer than 8.
		byte[] result = desEncrypt(src.getBytes(), Key.getBytes());
		return new String(Base64.encode(result, Base64.DEFAULT));
	}

	/**
	 * Null input returns null, while encrypt has no such check.
	 */
	public static String decrypt(String src) throws IOException, Exception {
		if (src == null)
			return null;
		// Base64 is decoded before decryption, the reverse of encrypt's order, and malformed or
		// mismatched input makes doFinal throw.
		byte[] result = desDecrypt(
				Base64.decode(src.getBytes(), Base64.DEFAULT), Key.getBytes());
		return new String(result);
	}

	/*
	 * DES加密方法
	 * 
	 * @param clearText 加密元数据
	 * 
	 * @param secrectKey 加密密钥
	 * 
	 * @return 加密结果
	 * 
	 * @throws Exception
	 */

	private static byte[] desEncrypt(byte[] clearText, byte[] secrectKey)
			throws Exception {

		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(secrectKey);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);

		return cipher.doFinal(clearText);

	}

	/*
	 * DES解密方法
	 * 
	 * @param cipherText 加密元数据
	 * 
	 * @param secrectKey 加密密钥
	 * 
	 * @return 解密结果
	 * 
	 * @throws Exception
	 */

	private static byte[] desDecrypt(byte[] cipherText, byte[] secrectKey)
			throws Exception {

		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(secrectKey);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);

		return cipher.doFinal(cipherText);

	}

}

/*
 * DES helper: createKey builds a Key from raw bytes through a SecretKeyFactory, and encrypt and
 * decrypt run a caller-chosen transformation over UTF-8 text. Ciphertext is carried as hex via
 * UrlParamUtil. Either direction prints any failure and returns null.
 */
package com.draleno.android.lazy.util.crypto;

import com.draleno.android.lazy.util.UrlParamUtil;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	public static final String ALGORITHM = "DES";

	/**
	 * 生成密钥
	 * @param data 二进制密钥数据
	 * @return 密钥
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static Key createKey(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		// 生成KEY
		DESKeySpec keySpec = new DESKeySpec(data);
		// 生成密钥
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		// The DESKeySpec above uses only the first 8 bytes of data and throws InvalidKeyException
		// when fewer than 8 are given.
		Key key = keyFactory.generateSecret(keySpec);
		return key;
	}

	/**
	 * DES加密
	 * @param str 要加密的字符串
	 * @param key 密钥
	 * @param padding 算法补码方式，如"DES/ECB/NoPadding"
	 * @return 返回加密后的字符串
	 */
	public static String encrypt(String str, Key key, String padding) {
		try {
			// padding is the full transformation name passed to Cipher.getInstance. With NoPadding
			// the UTF-8 input must be a multiple of 8 bytes, or doFinal fails and null is
			// returned.
			Cipher cipher = Cipher.getInstance(padding);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] cipherByte = cipher.doFinal(str.getBytes("utf8"));
			return UrlParamUtil.bytesToHex(cipherByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DES解密
	 * @param str 要解密的字符串
	 * @param key 密钥
	 * @param padding 算法补码方式，如"DES/ECB/NoPadding"
	 * @return 返回解密后的字符串
	 */
	public static String decrypt(String str, Key key, String padding) {
		try {
			Cipher cipher = Cipher.getInstance(padding);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] plainByte = cipher.doFinal(UrlParamUtil.hexToBytes(str));
			return new String(plainByte, "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

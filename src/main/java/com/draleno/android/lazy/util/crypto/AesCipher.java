/*
 * Symmetric AES helper: buildKey turns any string into a 32-byte AES key, encrypt and decrypt run
 * AES/ECB with PKCS5 padding over byte arrays, and the Hex variants wrap them with UTF-8 text
 * conversion and uppercase hex. encryptToHex goes text, UTF-8 bytes, encrypt, bytesToHex;
 * decryptFromHex goes hex, hexToBytes, decrypt, UTF-8 text. encrypt and decrypt print any failure
 * and return null rather than throwing.
 */
package com.draleno.android.lazy.util.crypto;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("DefaultLocale")
public class AesCipher {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * Normalizes the key to exactly 32 characters: null counts as empty, shorter keys are
	 * right-padded with '0' and longer ones are cut. For example, "abc" becomes "abc" followed by
	 * 29 zeros. The UTF-8 bytes of that string form the key.
	 */
	private static SecretKeySpec buildKey(String key) {
		if (key == null) {
			key = "";
		}
		StringBuffer sKey = new StringBuffer(32);
		sKey.append(key);
		while (sKey.length() < 32) {
			sKey.append("0");
		}
		if (sKey.length() > 32) {
			sKey.setLength(32);
		}
		byte[] raw = null;
		try {
			raw = sKey.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		return skeySpec;
	}

	public static byte[] encrypt(byte[] src, String key) {
		try {
			SecretKeySpec skeySpec = buildKey(key);
			System.out.println(skeySpec);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(src);
			return encrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encryptToHex(String src, String key) {
		byte[] srcBytes = null;
		try {
			srcBytes = src.getBytes("UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		byte[] enBytes = encrypt(srcBytes, key);
		String result = bytesToHex(enBytes);
		return result;
	}

	public static byte[] decrypt(byte[] src, String key) {
		try {
			SecretKeySpec skeySpec = buildKey(key);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(src);
			return decrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads two hex characters per byte, in either case. Null or fewer than two characters gives
	 * an empty array, and an odd trailing character is ignored, so "0aF" gives the single byte 10.
	 * A non-hex pair throws NumberFormatException.
	 */
	private static byte[] hexToBytes(String hexString) {
		if (hexString == null || hexString.length() < 2) {
			return new byte[0];
		}
		hexString = hexString.toUpperCase();
		int l = hexString.length() / 2;
		byte[] data = new byte[l];
		for (int i = 0; i < l; i++) {
			String s = hexString.substring(i * 2, i * 2 + 2);
			data[i] = (byte) (Integer.parseInt(s, 16) & 0xFF);
		}
		return data;
	}

	public static String decryptFromHex(String src, String key) {
		byte[] srcBytes = null;
		try {
			srcBytes = hexToBytes(src);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		byte[] destBytes = decrypt(srcBytes, key);
		if (destBytes == null) {
			return null;
		}
		String result = null;
		try {
			result = new String(destBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String bytesToHex(byte[] buf) {
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF keeps negative bytes at two digits: byte -1 gives "ff", and byte
			// 10 gives "a", which is padded to "0a".
			String hv = Integer.toHexString(buf[i] & 0xFF);
			if (hv.length() == 1) {
				strbuf.append("0");
			}
			strbuf.append(hv);
		}
		String str = strbuf.toString();
		return str.toUpperCase();
	}
}

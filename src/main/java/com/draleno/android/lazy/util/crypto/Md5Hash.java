/*
 * Hashing helpers: md5 applies MD5 repeatedly, feeding each round's lowercase hex back in. The
 * digest methods hash text, chars or bytes once with any named MessageDigest algorithm and
 * hex-encode the result through UrlParamUtil.
 */
package com.draleno.android.lazy.util.crypto;

import com.draleno.android.lazy.util.UrlParamUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hash {

	/**
	 * Counts the rounds completed in the current md5 chain. It is shared by all callers, which is
	 * why md5 is synchronized.
	 */
	private static int callCount = 0;

	/**
	 * 给入一个字符串，循环进行30次的MD5运算。
	 * @param str 要加密的字符串
	 */
	public static synchronized String md5(String str) {
		// After hashes 1 to 30, the call made with callCount at 30 returns its input, which is the
		// 30th hash, and resets the counter for the next caller.
		if (callCount == 30) {
			callCount = 0;
			return str;
		}
		MessageDigest md;
		byte[] byteArray = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// 转化为md5_32位
			byteArray = md.digest(str.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RuntimeException("buhuifasheng");
		}

		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF &
						byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		callCount++;

		return Md5Hash.md5(md5StrBuff.toString());
	}

	/**
	 * 文本摘要
	 * @return 摘要后的字符串，该方法是调用{@link #digest2}对文本摘要，返回其摘要
	 */
	public static String digestText(String algorithm, String text) {
		// getBytes here uses the platform default charset.
		return digest2(algorithm, text.getBytes());
	}

	/**
	 * 对二进制数据进行摘要
	 * @return 摘要后的字符串
	 */
	public static String digest2(String algorithm, byte[] src) {
		MessageDigest m = null;
		try {
			// 创建一个提供信息摘要算法的对象，初始化为摘要算法，如"SHA"
			m = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] s = m.digest(src);
		return UrlParamUtil.bytesToHex(s);
	}

	/**
	 * 对数据进行摘要
	 * @return 摘要后的字符串
	 */
	public static String digestChars(String algorithm, char[] src) {

		return digestText(algorithm, new String(src));
	}
}

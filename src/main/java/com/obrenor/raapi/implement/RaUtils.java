/*
 * Static helpers that read the app's display label, split a fixed-layout query string into a
 * three-entry map, and convert between byte arrays and upper-case hex strings.
 */
package com.obrenor.raapi.implement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class RaUtils {

	/**
	 * Looks up the label through the application context's package manager, using the caller's own
	 * package name.
	 */
	public static String getAppName(Context c) {
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			pm = c.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(c.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) pm.getApplicationLabel(ai);
	}

	/**
	 * Reads fields by position, not by key: it takes parts 0, 1 and 3 after splitting on "&", so
	 * part 2 is ignored. Fewer than four parts throws ArrayIndexOutOfBoundsException. For example,
	 * "userSeal=a%2Bb&encPrivateKeyUser=c&x=1&userIV=d" yields Userseal "a+b".
	 */
	public static HashMap<String, String> parseQueryParams(String str) {
		String tmp[] = str.split("&");
		int len = tmp.length;
		String userSeal;
		String userEncryptedPrivateKey;
		String userIv;
		userSeal = tmp[0].replace("userSeal=", "");
		userEncryptedPrivateKey = tmp[1].replace("encPrivateKeyUser=", "");
		userIv = tmp[3].replace("userIV=", "");
		try {
			userSeal = URLDecoder.decode(userSeal, "UTF-8");
			userEncryptedPrivateKey = URLDecoder.decode(
					userEncryptedPrivateKey, "UTF-8");
			userIv = URLDecoder.decode(userIv, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Newlines are stripped after decoding, so an encoded %0A is removed as well.
		userSeal = userSeal.replace("\n", "");
		userEncryptedPrivateKey = userEncryptedPrivateKey.replace("\n", "");
		userIv = userIv.replace("\n", "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Userseal", userSeal);
		map.put("encPriKeyUser", userEncryptedPrivateKey);
		map.put("Useriv", userIv);
		return map;
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		String str = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking stops sign extension: byte -1 becomes 255 and then "FF", so {0x0A, -1} gives
			// "0AFF".
			int value = bytes[i] & 0xFF;
			String hv = Integer.toHexString(value);
			if (hv.length() == 1)
				hv = '0' + hv;
			str = str + hv.toUpperCase();
		}
		return str;
	}

	public static byte[] hexToBytes(String hexStr) {
		if (hexStr == null || hexStr.equals("")) {
			return null;
		}
		hexStr = hexStr.toUpperCase();
		// Odd-length input drops its last character: "ABC" gives the single byte 0xAB.
		int length = hexStr.length() / 2;
		char[] chars = hexStr.toCharArray();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (hexCharToByte(chars[pos]) << 4 | hexCharToByte(chars[pos + 1]));
		}
		return bytes;
	}

	public static byte hexCharToByte(char ch) {
		return (byte) "0123456789ABCDEF".indexOf(ch);
	}
}

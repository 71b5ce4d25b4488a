/*
 * A null-safe emptiness test, plus a trim that strips characters from a given set at the left end,
 * the right end or both.
 */
package com.draleno.android.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 去掉字符串首尾(由left与right选择)属于chars的字符; null原样返回
	 */
	public static String trim(String s, boolean left, boolean right, char[] chars) {
		if (s == null) {
			return null;
		}
		int start = 0;
		int end = s.length();
		if (left) {
			// Example: trim("--a-b--", true, false, {'-'}) stops at 'a' and returns "a-b--".
			while (start < end && contains(chars, s.charAt(start))) {
				start++;
			}
		}
		if (right) {
			// The end > start bound stops the two scans from crossing, so a string made only of
			// stripped characters becomes "".
			while (end > start && contains(chars, s.charAt(end - 1))) {
				end--;
			}
		}
		return s.substring(start, end);
	}

	private static boolean contains(char[] chars, char c) {
		for (char item : chars) {
			if (item == c) {
				return true;
			}
		}
		return false;
	}
}

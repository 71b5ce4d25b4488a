/*
 * Input filter that rebuilds each inserted text range from only those characters found in the
 * allowed set, dropping all others.
 */
package com.draleno.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 字符过滤器，过滤输入框中不匹配对应字符集的字符。
 */
public class CharFilter implements InputFilter {

	private char[] allowedChars;

	/**
	 * 新建一个字符过滤器。
	 *
	 * @param allowedChars 允许被输入的字符集合字符串。
	 */
	public CharFilter(String allowedChars) {

		super();
		// A null argument throws NullPointerException here.
		this.allowedChars = allowedChars.toCharArray();
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		StringBuilder builder = new StringBuilder();
		for (int index = start; index < end; index++) {

			char character = source.charAt(index);
			if (ArrayUtils.contains(allowedChars, character)) {
				builder.append(character);
			}
		}

		// A new string is returned even when nothing was removed; with "abc" allowed, typing "a1b"
		// inserts "ab".
		return builder.toString();
	}
}

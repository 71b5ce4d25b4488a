package com.draleno.android.utils;

import android.text.TextUtils;

/**
 * 文本判断工具
 */
public class t0 {

	/**
	 * @return 文本是否为null或空串
	 */
	public static boolean d(String text) {
		return TextUtils.isEmpty(text);
	}
}

/*
 * Delegates to android.text.TextUtils.isEmpty, which treats both null and "" as empty.
 */
package com.draleno.android.utils;

import android.text.TextUtils;

/**
 * 文本判断工具
 */
public class TextChecks {

	/**
	 * @return 文本是否为null或空串
	 */
	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}
}

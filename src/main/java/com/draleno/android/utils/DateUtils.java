/*
 * Gets the current time and formats a date with a pattern in the default locale. A new
 * SimpleDateFormat is created per call, so no formatter instance is shared between threads.
 */
package com.draleno.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	public static Date now() {
		return new Date();
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}

package com.draleno.android.net.request.log;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具类
 * 
 */
public final class Logger {
	/**
	 * Indent width in spaces given to JSON toString for pretty printing.
	 */
	private static final int DEFAULT_LEVEL = 4;

	/**
	 * Starts enabled; when disabled every method returns before checking the delegate.
	 */
	private static boolean enabled = true;

	/**
	 * Shared by all static methods; setDelegate replaces it for every caller.
	 */
	private static LogDelegate delegate = new AndroidLogDelegate();

	/**
	 * 设置日志操作的代理实现类
	 * @param aDelegate LogDelegate
	 */
	public static void setDelegate(LogDelegate aDelegate) {
		// Passing null is accepted here, but the next log call while enabled throws
		// NullPointerException.
		delegate = aDelegate;
	}

	/**
	 * 是否开启日志工具
	 * @param enabled true,开,false关
	 */
	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	/**
	 * debug日志输出
	 * @param tag tag
	 * @param message message
	 */
	public static void debug(String tag, String message) {
		// Checked before the delegate, so with logging disabled a null delegate never throws.
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.debug(tag, message);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * debug日志输出带异常栈
	 * @param tag tag
	 * @param message message
	 * @param throwable throwable
	 */
	public static void debugWithThrowable(String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.debugWithThrowable(tag, message, throwable);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * error日志输出
	 * @param tag tag
	 * @param message message
	 */
	public static void error(String tag, String message) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.error(tag, message);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * error日志输出带异常栈
	 * @param tag tag
	 * @param message message
	 * @param throwable throwable
	 */
	public static void errorWithThrowable(String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.errorWithThrowable(tag, message, throwable);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * info日志输出
	 * @param tag tag
	 * @param message message
	 */
	public static void info(String tag, String message) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.info(tag, message);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * info日志输出带异常栈
	 * @param tag tag
	 * @param message message
	 * @param throwable throwable
	 */
	public static void infoWithThrowable(String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.infoWithThrowable(tag, message, throwable);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * 输出json格式的数据
	 * @param tag tag
	 * @param jsonData 需要打印的json格式数据
	 */
	public static void logJson(String tag, String jsonData) {
		if (!enabled) {
			return;
		}
		if (delegate == null) {
			throw new NullPointerException("delegate may not be null");
		}
		// Null or empty input is reported as a debug line instead of being parsed.
		if (TextUtils.isEmpty(jsonData)) {
			debug(tag, "Empty/Null json content");
			return;
		}
		try {
			// Only a leading { or [ is recognised with no trimming, so input with leading
			// whitespace or any other text logs nothing.
			if (jsonData.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(jsonData);
				String message = jsonObject.toString(DEFAULT_LEVEL);
				debug(tag, message);
				return;
			}
			if (jsonData.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(jsonData);
				String message = jsonArray.toString(DEFAULT_LEVEL);
				debug(tag, message);
			}
		} catch (JSONException exception) {
			// Parse failures go to the error level with the parser message and the raw text, so
			// bad JSON is still visible.
			error(tag, exception.getMessage() + "\n" + jsonData);
		}
	}

	/**
	 * verbose日志输出
	 * @param tag tag
	 * @param message message
	 */
	public static void verbose(String tag, String message) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.verbose(tag, message);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * verbose日志输出带异常栈
	 * @param tag tag
	 * @param message message
	 * @param throwable throwable
	 */
	public static void verboseWithThrowable(String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.verboseWithThrowable(tag, message, throwable);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * warn日志输出
	 * @param tag tag
	 * @param message message
	 */
	public static void warn(String tag, String message) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.warn(tag, message);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * warn日志输出带异常栈
	 * @param tag tag
	 * @param message message
	 * @param throwable throwable
	 */
	public static void warnWithThrowable(String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.warnWithThrowable(tag, message, throwable);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * wtf日志输出
	 * @param tag tag
	 * @param message message
	 */
	public static void wtf(String tag, String message) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.wtf(tag, message);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}

	/**
	 * wtf日志输出带异常栈
	 * @param tag tag
	 * @param message message
	 * @param throwable throwable
	 */
	public static void wtfWithThrowable(String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		if (delegate != null) {
			delegate.wtfWithThrowable(tag, message, throwable);
		} else {
			throw new NullPointerException("delegate may not be null");
		}
	}
}

/*
 * Implements LogDelegate by routing every call through logChunked, which splits the message into
 * pieces of at most 3600 characters, and then through logWtf, which writes to Android's Log only
 * at WTF_LEVEL. Calls at the other levels are still split into pieces but produce no output. When
 * a throwable is given, it is passed along with every piece.
 */
package com.draleno.android.net.request.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 移动端日志代理类
 * 
 */
public class AndroidLogDelegate implements LogDelegate {
	/**
	 * Private level codes, compared only inside logWtf; the verbose methods use ASSERT_LEVEL.
	 */
	private static final int ASSERT_LEVEL = 0x01;
	private static final int DEBUG_LEVEL = 0x02;
	private static final int INFO_LEVEL = 0x03;
	private static final int WARN_LEVEL = 0x04;
	private static final int ERROR_LEVEL = 0x05;
	private static final int WTF_LEVEL = 0x06;

	/**
	 * 单条日志的最大长度，超出部分分段输出
	 */
	private static final int MAX_CHUNK_LENGTH = 3600;

	/**
	 * Chooses between the two Log.wtf overloads depending on whether a throwable is present. Every
	 * level except WTF_LEVEL falls to the default branch and writes nothing.
	 */
	private void logWtf(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
		// 只有WTF级别的日志会输出
		switch (level) {
		case WTF_LEVEL:
			if (throwable == null) {
				Log.wtf(tag, message);
			} else {
				Log.wtf(tag, message, throwable);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A 9000-character message is written as pieces of 3600, 3600 and 1800 characters. An empty
	 * message is still written once. A null message throws at length().
	 */
	private void logChunked(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
		while (message.length() > MAX_CHUNK_LENGTH) {
			logWtf(level, tag, message.substring(0, MAX_CHUNK_LENGTH), throwable);
			// The loop continues with the rest of the message after the piece just written.
			message = message.substring(MAX_CHUNK_LENGTH);
		}
		logWtf(level, tag, message, throwable);
	}

	@Override
	public void debug(String tag, String message) {
		logChunked(DEBUG_LEVEL, tag, message, null);
	}

	@Override
	public void warn(String tag, String message) {
		logChunked(WARN_LEVEL, tag, message, null);
	}

	@Override
	public void warnWithThrowable(String tag, String message, Throwable throwable) {
		logChunked(WARN_LEVEL, tag, message, throwable);
	}

	@Override
	public void verbose(String tag, String message) {
		logChunked(ASSERT_LEVEL, tag, message, null);
	}

	@Override
	public void verboseWithThrowable(String tag, String message, Throwable throwable) {
		logChunked(ASSERT_LEVEL, tag, message, throwable);
	}

	@Override
	public void info(String tag, String message) {
		logChunked(INFO_LEVEL, tag, message, null);
	}

	@Override
	public void infoWithThrowable(String tag, String message, Throwable throwable) {
		logChunked(INFO_LEVEL, tag, message, throwable);
	}

	@Override
	public void error(String tag, String message) {
		logChunked(ERROR_LEVEL, tag, message, null);
	}

	@Override
	public void errorWithThrowable(String tag, String message, Throwable throwable) {
		logChunked(ERROR_LEVEL, tag, message, throwable);
	}

	@Override
	public void debugWithThrowable(String tag, String message, Throwable throwable) {
		logChunked(DEBUG_LEVEL, tag, message, throwable);
	}

	@Override
	public void wtf(String tag, String message) {
		logChunked(WTF_LEVEL, tag, message, null);
	}

	@Override
	public void wtfWithThrowable(String tag, String message, Throwable throwable) {
		logChunked(WTF_LEVEL, tag, message, throwable);
	}
}

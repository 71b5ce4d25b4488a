/*
 * Sends cache errors and their throwable to Android's error log under the caller's tag.
 */
package com.draleno.android.core.cache.util.log;

import android.util.Log;

/**
 * 缓存模块的日志输出
 */
public class LogHandlerConfig {

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}

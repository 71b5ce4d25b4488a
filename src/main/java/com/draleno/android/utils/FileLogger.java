package com.draleno.android.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步输出到文件的日志类
 */
public class FileLogger {
    /**
     * 日志文件目录
     */
    private static File logDir;

    /**
     * 当前最小日志级别
     */
    private static int minLevel;

    /**
     * 默认的标签
     */
    private static String tag;

    /**
     * 挂起时对于写日志的缓冲区
     */
    private static List<String> pendingLines;

    /**
     * 缓冲区列表的锁
     */
    private static Object lock;

    /**
     * 是否处于挂起状态
     */
    private static boolean buffering;

    /**
     * 文件输出流
     */
    private static FileOutputStream fileStream;

    /**
     * 打印输出流
     */
    private static PrintStream printStream;

    /**
     * Verbose级别
     */
    public static final int LEVEL_VERBOSE = Log.VERBOSE;

    /**
     * Debug级别
     */
    public static final int LEVEL_DEBUG = Log.DEBUG;

    /**
     * Information级别
     */
    public static final int LEVEL_INFO = Log.INFO;

    /**
     * Warning级别
     */
    public static final int LEVEL_WARN = Log.WARN;

    /**
     * Error级别
     */
    public static final int LEVEL_ERROR = Log.ERROR;

    /**
     * 关闭输出
     */
    public static final int LEVEL_OFF = 8;

    /**
     * 获取Throwable对象对应的异常堆栈描述
     * @param tr Throwable对象
     * @return Throwable对象对应的异常堆栈描述
     */
    public static String stackTraceOf(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * 初始化日志
     * @param logDirectory 日志文件所在目录
     * @param minLevel 最小写日志级别
     * @param defaultTag 默认标签
     */
    public static void init(String logDirectory, int minLevel, String defaultTag) {
        // The directory must exist before any file is opened; failure here aborts init with a
        // RuntimeException rather than logging nowhere.
        logDir = new File(logDirectory);
        if (!FileUtils.ensureDirectory(logDir)) {
            throw new RuntimeException("Create log directory failed.");
        }
        FileLogger.minLevel = minLevel;
        tag = defaultTag;
        // A null or empty default tag falls back to "TF", so the message-only overloads always
        // have a tag.
        if (StringUtils.isEmpty(tag)) {
            tag = "TF";
        }
        pendingLines = new ArrayList<String>();
        lock = new Object();
        // Starting in the buffering state lets resume() below run its full path: open a file,
        // flush nothing, then switch to direct writes.
        buffering = true;

        // Must come after pendingLines and lock are created, since resume() synchronizes on lock
        // and drains pendingLines.
        resume();
    }

    /**
     * 打开新的日志文件流
     */
    private static void openLogFile() {
        try {
            // Each open creates a new file named by the current time to the millisecond, so every
            // resume() starts a fresh file; opening in append mode only matters if two opens land
            // in the same millisecond.
            String logName = DateUtils.format(DateUtils.now(), "yyyyMMddHHmmssSSS");
            File file = new File(logDir, logName);
            // Any failure is swallowed, leaving fileStream and printStream null.
            fileStream = new FileOutputStream(file, true);
            printStream = new PrintStream(fileStream);
        } catch (Exception e) {
            fileStream = null;
            printStream = null;
        }
    }

    /**
     * 将日志缓冲区内容写到文件
     */
    private static void flushPending() {
        // Called only while holding lock, so no writer can add lines during the drain.
        for (String line : pendingLines) {
            printStream.print(line);
            printStream.println();
        }
        printStream.flush();
        pendingLines.clear();
    }

    /**
     * 挂起日志
     */
    public static void pause() {
        synchronized (lock) {
            if (buffering) {
                return;
            }
            // Closing before setting buffering means later lines go to pendingLines instead of the
            // closed stream.
            closeStream();
            buffering = true;
        }
    }

    /**
     * 恢复日志
     */
    public static void resume() {
        synchronized (lock) {
            // Repeated resume() calls are no-ops, so a second call does not open another file.
            if (!buffering) {
                return;
            }
            // Open, then flush, then clear the flag: lines buffered while paused reach the new
            // file ahead of any later line.
            openLogFile();
            // If no file could be opened, stay buffering so lines are kept for a later resume().
            if (printStream == null) {
                return;
            }
            flushPending();
            buffering = false;
        }
    }

    /**
     * 写错误日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void error(String tag, String message, Throwable tr) {
        dispatch(LEVEL_ERROR, tag, message, tr);
    }

    /**
     * 写正常日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void info(String tag, String message, Throwable tr) {
        dispatch(LEVEL_INFO, tag, message, tr);
    }

    /**
     * 写错误日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    /**
     * 写正常日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    /**
     * 写调试日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void verbose(String tag, String message, Throwable tr) {
        dispatch(LEVEL_VERBOSE, tag, message, tr);
    }

    /**
     * 写错误日志
     * @param message 日志内容
     */
    public static void error(String message) {
        error(tag, message, null);
    }

    /**
     * 写正常日志
     * @param message 日志内容
     */
    public static void info(String message) {
        info(tag, message, null);
    }

    /**
     * 写调试日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    /**
     * 写警告日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void warn(String tag, String message, Throwable tr) {
        dispatch(LEVEL_WARN, tag, message, tr);
    }

    /**
     * 写错误日志
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void error(String message, Throwable tr) {
        error(tag, message, tr);
    }

    /**
     * 写正常日志
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void info(String message, Throwable tr) {
        info(tag, message, tr);
    }

    /**
     * 写调试日志
     * @param message 日志内容
     */
    public static void verbose(String message) {
        verbose(tag, message, null);
    }

    /**
     * 写警告日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }

    /**
     * 写调试日志
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void verbose(String message, Throwable tr) {
        verbose(tag, message, tr);
    }

    /**
     * 写警告日志
     * @param message 日志内容
     */
    public static void warn(String message) {
        warn(tag, message, null);
    }

    /**
     * 写警告日志
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void warn(String message, Throwable tr) {
        warn(tag, message, tr);
    }

    /**
     * 写日志主方法
     * @param level 日志等级
     * @param tag 日志标签
     * @param message 日志内容
     */
    private static void writeLine(String level, String tag, String message) {
        synchronized (lock) {
            // Leading and trailing spaces and newlines are stripped; a message that becomes empty
            // is dropped, so a null message with no Throwable writes nothing.
            message = StringUtils.trim(message, true, true, new char[]{' ', '\n'});
            if (StringUtils.isEmpty(message)) {
                return;
            }
            // Line format, e.g. "2024-01-02 03:04:05.678 I/TF hello"; the timestamp is taken when
            // the line is written, not when it is flushed.
            message = DateUtils.format(DateUtils.now(), "yyyy-MM-dd HH:mm:ss.SSS") + " " + level + "/" + tag + " " + message;
            if (buffering) {
                pendingLines.add(message);
                return;
            }
            printStream.print(message);
            printStream.println();
            // Flushing every line keeps the file current if the process dies, at the cost of one
            // write per line.
            printStream.flush();
        }
    }

    /**
     * 分发日志
     * @param level 日志等级
     * @param tag 日志标签
     * @param message 日志内容
     * @param tr 异常对象
     */
    private static void dispatch(int level, String tag, String message, Throwable tr) {
        // Levels follow android.util.Log values, so LEVEL_OFF (8) is above every level and filters
        // all output.
        if (level < minLevel) {
            return;
        }

        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "";
        }

        if (tr != null) {
            // The stack trace goes on a new line under the same header; a message and trace both
            // empty is dropped later by writeLine.
            message += "\n" + stackTraceOf(tr);
        }

        // Levels with no case here, such as Log.ASSERT, pass the filter but write nothing.
        switch (level) {
            case LEVEL_ERROR:
                writeLine("E", tag, message);
                break;
            case LEVEL_INFO:
                writeLine("I", tag, message);
                break;
            case LEVEL_VERBOSE:
                writeLine("V", tag, message);
                break;
            case LEVEL_WARN:
                writeLine("W", tag, message);
                break;
            case LEVEL_DEBUG:
                writeLine("D", tag, message);
                break;
        }
    }

    /**
     * 关闭日志文件流
     */
    private static void closeStream() {
        printStream.close();
    }

    /**
     * 写Debug日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void debug(String tag, String message, Throwable tr) {
        dispatch(LEVEL_DEBUG, tag, message, tr);
    }

    /**
     * 写Debug日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void debug(String tag, String message) {
        debug(tag, message, (Throwable)null);
    }

    /**
     * 写Debug日志
     * @param message 日志内容
     */
    public static void debug(String message) {
        debug(tag, message, (Throwable)null);
    }

    /**
     * 写Debug日志
     * @param message 日志内容
     * @param tr 异常对象
     */
    public static void debug(String message, Throwable tr) {
        debug(tag, message, tr);
    }
}

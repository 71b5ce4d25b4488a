package com.draleno.android.net.request.log;

/**
 * 日志代理接口
 * 
 */
public interface LogDelegate {

	/**
	 * debug
	 * @param tag tag
	 * @param message 打印的message
	 */
	void debug(String tag, String message);

	/**
	 * debug with throwable
	 * @param tag tag
	 * @param message 打印的message
	 * @param throwable exception
	 */
	void debugWithThrowable(String tag, String message, Throwable throwable);


	/**
	 * error
	 * @param tag tag
	 * @param errorInfo 打印的errorInfo
	 */
	void error(String tag, String errorInfo);

	/**
	 * error with throwable
	 * @param tag tag
	 * @param errorInfo 打印的errorInfo
	 * @param throwable exception
	 */
	void errorWithThrowable(String tag, String errorInfo, Throwable throwable);

	/**
	 * info
	 * @param tag tag
	 * @param message 打印的message
	 */
	void info(String tag, String message);

	/**
	 * info with throwable
	 * @param tag tag
	 * @param message 打印的message
	 * @param throwable exception
	 */
	void infoWithThrowable(String tag, String message, Throwable throwable);

	/**
	 * verbose
	 * @param tag tag
	 * @param message 打印的message
	 */
	void verbose(String tag, String message);

	/**
	 * verbose with throwable
	 * @param tag tag
	 * @param message 打印的message
	 * @param throwable exception
	 */
	void verboseWithThrowable(String tag, String message, Throwable throwable);

	/**
	 * warn
	 * @param tag tag
	 * @param message 打印的message
	 */
	void warn(String tag, String message);

	/**
	 * warn with throwable
	 * @param tag tag
	 * @param message 打印的message
	 * @param throwable exception
	 */
	void warnWithThrowable(String tag, String message, Throwable throwable);

	/**
	 * wtf
	 * @param tag tag
	 * @param message 打印的message
	 */
	void wtf(String tag, String message);

	/**
	 * wtf with throwable
	 * @param tag tag
	 * @param message 打印的message
	 * @param throwable exception
	 */
	void wtfWithThrowable(String tag, String message, Throwable throwable);
}

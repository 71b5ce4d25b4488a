/*
 * Installs a process-wide uncaught-exception handler that first notifies an optional listener,
 * then passes the exception on to whatever default handler was in place before. All state is
 * static, so a later initialize call replaces the listener.
 */
package com.draleno.android.utils;

/**
 * 程序崩溃处理器
 */
public class CrashHandler {

	// 默认的异常处理器（安装前的默认程序崩溃处理器）
	private static Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashListener listener;

	private static Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			// The listener is called before the previous handler receives the exception.
			if (listener != null) {
				listener.onCrash(thread, ex);
			}

			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	};

	/**
	 * 安装应用程序崩溃处理器
	 *
	 * @param listener 当应用程序崩溃时回调的监听器
	 */
	public static void initialize(CrashListener listener) {

		// The listener may be null; the handler then only delegates.
		CrashHandler.listener = listener;

		// 保存默认的异常处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 安装程序崩溃处理器
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	public interface CrashListener {

		/**
		 * 当应用程序崩溃时回调
		 *
		 * @param thread 应用程序运行的线程
		 * @param throwable 异常信息
		 */
		void onCrash(Thread thread, Throwable throwable);
	}

}

/*
 * Runs Application setup only in the main process and keeps a static reference to the instance.
 * Lazily creates a cached request manager and an activity stack manager on first request. exitApp
 * hands shutdown to the stack manager before the base class.
 */
package com.bradeno.library;

import android.app.Activity;
import android.os.Process;

import com.draleno.android.net.base.BaseApplication;
import com.draleno.android.net.request.CachedRequestManager;
import com.draleno.android.lazy.util.UrlParamUtil;
import com.bradeno.library.app.ActivityStackManager;
import com.bradeno.library.net.client.HttpClient;
import com.bradeno.library.statusbar.NetworkUtil;

public class BradenoApplication extends BaseApplication {
	/**
	 * Stays null in other processes and until onCreate passes the process check.
	 */
	private static BradenoApplication application;

	/**
	 * 获取 BradenoApplication 的引用单例
	 */
	public static BradenoApplication getApplication() {
		return application;
	}

	private CachedRequestManager httpDataManager;
	/** 应用内多个UI任务栈Activity管理器 */
	private ActivityStackManager ssManager;

	/** 释放资源，退出 应用 */
	@Override
	public void exitApp(Boolean shouldExitProcess) {
		if (ssManager != null) {
			ssManager.exitApp(this, shouldExitProcess);
			// Cleared so a later getActivityStackManager call builds a fresh manager.
			ssManager = null;
		}
		super.exitApp(shouldExitProcess);
	}

	@Override
	synchronized public CachedRequestManager getHttpDataManager() {
		// The method is synchronized, so concurrent first callers get one shared instance.
		if (httpDataManager == null) {
			httpDataManager = HttpClient.initCache(this);
		}
		return httpDataManager;
	}

	/** 仅在主进程中初始化 */
	@Override
	public void onCreate() {
		String current = NetworkUtil.getProcessName(this,  Process.myPid());
		// An unknown process name also skips super.onCreate, so base initialization never runs.
		if (UrlParamUtil.isEmpty(current)) {
			return;
		} else {
			if (!current.equals(NetworkUtil.getMainProcessName(this))) {
				return;
			}
		}
		application = this;// 单例化 Application
		super.onCreate();
	}

	/** 获取 应用栈管理器 */
	@Override
	synchronized public ActivityStackManager getActivityStackManager() {
		if (ssManager == null) {
			ssManager = new ActivityStackManager();
		}
		return ssManager;
	}

	/**
	 * 获取当前最顶层的 Activity
	 */
	public Activity getTopActivity() {
		// This method does not create the manager, so it returns null before the first
		// getActivityStackManager call and after exitApp.
		if(ssManager != null){
			return ssManager.getTopActivity();
		}
		return null;
	}
}

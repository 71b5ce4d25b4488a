/*
 * Content observer for the SMS provider URI. register() subscribes it, including descendant URIs,
 * unregister() removes it, and each change is forwarded to the listener if one is set.
 * Notifications are delivered through the Handler passed to the constructor.
 */
package com.draleno.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * 短信监听器
 */
public class SmsObserver extends ContentObserver {

	private Context context;
	private ContentResolver contentResolver;
	private SmsChangeListener listener;
	private Uri smsUri;

	/**
	 * 创建短信变化监听对象
	 */
	public SmsObserver(Context context, Handler handler) {

		super(handler);
		this.context = context;
		contentResolver = context.getContentResolver();

		smsUri = Uri.parse("content://sms/");
	}

	/**
	 * 注册短信监听器
	 */
	public void register() {

		// Passing true for notifyForDescendants also reports changes under sub-paths of the SMS
		// URI.
		contentResolver.registerContentObserver(smsUri, true, this);
	}

	/**
	 * 取消注册短信监听器
	 */
	public void unregister() {

		contentResolver.unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {

		// Changes that arrive before a listener is set are dropped.
		if (listener != null) {
			listener.onSmsChanged(selfChange);
		}
	}

	// 设置短信变化事件监听器
	public void setOnSMSChangeListener(SmsChangeListener listener) {
		this.listener = listener;
	}

	public interface SmsChangeListener {

		void onSmsChanged(boolean selfChange);
	}
}

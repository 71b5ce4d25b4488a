/*
 * Queries the SMS inbox for id, address and body, then reports a single message, the cursor's
 * first row, to the listener. No sort order is passed, so that row follows the provider's default
 * ordering.
 */
package com.draleno.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 短信读取器
 */
public class SmsReader {

	private Context context;
	private ContentResolver contentResolver;
	private Uri inboxUri;
	private String[] projection;
	private SmsReadListener readListener;

	/**
	 * 创建短信读取器实例。
	 */
	public SmsReader(Context context) {

		this.context = context;
		contentResolver = context.getContentResolver();
		inboxUri = Uri.parse("content://sms/inbox");
		projection = new String[]{"_id", "address", "body"};
	}

	/**
	 * 读取收件箱中的信息
	 */
	public void readInbox() {

		Cursor cursor = contentResolver.query(inboxUri, projection, null, null, null);
		// A null cursor returns without calling the listener.
		if (cursor == null) {
			return;
		}

		cursor.moveToFirst();
		// The result of moveToFirst decides whether any row exists; an empty inbox closes the
		// cursor and returns without a callback.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}

		// Values are copied out before close(), since a closed cursor can no longer be read.
		String senderAddress = cursor.getString(cursor.getColumnIndex("address"));
		String smsBody = cursor.getString(cursor.getColumnIndex("body"));
		cursor.close();

		// Without a listener, the message read here is discarded.
		if (readListener != null) {
			readListener.onSmsRead(senderAddress, smsBody);
		}
	}

	// 设置短信值读到的监听器
	public void setOnSMSReadListener(SmsReadListener listener) {
		this.readListener = listener;
	}

	public interface SmsReadListener {

		/**
		 * 读到短信后回调
		 *
		 * @param senderAddress 短信发送人的地址
		 * @param smsBody 短信的正文
		 */
		void onSmsRead(String senderAddress, String smsBody);
	}
}

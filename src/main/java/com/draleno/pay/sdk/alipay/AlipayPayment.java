/*
 * Alipay implementation of PayHandler. pay checks its arguments, stores the callback and runs
 * PayTask.payV2 on a new thread. The result map comes back as a message to resultHandler, which
 * reports success when resultStatus is "9000" and failure otherwise. init and onActivityResult do
 * nothing, and getPayInfo always returns true.
 */
package com.draleno.pay.sdk.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.draleno.pay.sdk.core.PayType;
import com.draleno.pay.sdk.core.PayCallback;
import com.draleno.pay.sdk.core.PayHandler;

import java.util.Map;

public class AlipayPayment implements PayHandler<Boolean> {
	private static final int MSG_PAY_RESULT = 1;
	
	/**
	 * Created with the instance, so it delivers results on the thread that constructed this
	 * payment, and that thread needs a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_RESULT: {
				// With no stored callback, the result is dropped.
				if (callback == null) {
					return;
				}
				Map<String, String> result = (Map<String, String>) msg.obj;
				
				AlipayResult payResult = new AlipayResult(result);

				String resultInfo = payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					callback.onSuccess(getPayType(), resultInfo);
				} else {
					callback.onFailure(getPayType(), payResult.getMessage());
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Holds only the latest callback: a second pay before the first result arrives sends both
	 * results to the newer one.
	 */
	private PayCallback callback;

	@Override
	public void init(Context context, boolean isProduction) {
	}

	@Override
	public Boolean getPayInfo() {
		return true;
	}

	@Override
	public PayType getPayType() {
		return PayType.PAY_TYPE_ALIPAY;
	}

	@Override
	public void pay(final Activity activity, final String payInfo, PayCallback callback) {
		if (activity == null) {
			if (callback != null) {
				// Validation failures are reported at once on the calling thread, and no payment
				// thread starts.
				callback.onFailure(getPayType(), "activity不能为空!");
			}
			return;
		}
		if (TextUtils.isEmpty(payInfo)) {
			if (callback != null) {
				callback.onFailure(getPayType(), "支付参数不能为空!");
			}
			return;
		}
		this.callback = callback;
		
		Runnable payRunnable = new Runnable() {
			private Activity activity;
			private String payInfo;

			@Override
			public void run() {
				PayTask task = new PayTask(activity);
				Map<String, String> result = task.payV2(payInfo, false);
				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				msg.obj = result;
				resultHandler.sendMessage(msg);
			}
			
			// Copies the arguments into the runnable's own fields and returns the runnable, so run
			// reads them from the new thread.
			private Runnable bind(Activity activity, String payInfo) {
				this.activity = activity;
				this.payInfo = payInfo;
				return this;
			}
		}.bind(activity, payInfo);
		// 在后台线程中发起支付，结果经 resultHandler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}

/*
 * Launches UnionPay payments through UPPayAssistEx and reports the result once the host activity
 * forwards its onActivityResult here. init picks the environment string, pay validates input and
 * starts the payment, and onActivityResult maps the returned "pay_result" to the callback stored
 * by the last pay call.
 */
package com.draleno.pay.uppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draleno.pay.sdk.core.PayCallback;
import com.draleno.pay.sdk.core.PayHandler;
import com.draleno.pay.sdk.core.PayType;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付渠道
 */
public class UPPayChannel implements PayHandler<Boolean> {

    private PayCallback callback;
    /**
     * Stays "00" if init is never called; init(true) selects "01". It is passed unchanged as the
     * last argument of startPay.
     */
    private String environment = "00";

    @Override
    public void init(Context context, boolean environment) {
        this.environment = environment ? "01" : "00";
    }

    @Override
    public PayType getPayType() {
        return PayType.PAY_TYPE_UPPAY;
    }

    @Override
    public Boolean getPayInfo() {
        return true;
    }

    @Override
    public void pay(@NonNull Activity activity, @NonNull String payInfo,
                    PayCallback callback) {
        // Stored before validation, so a rejected call still replaces the callback that
        // onActivityResult uses.
        this.callback = callback;
        if (activity == null) {
            if (callback != null) {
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
        UPPayAssistEx.startPay(activity, null, null, payInfo, environment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || callback == null) {
            return;
        }

        // Results whose intent carries no "pay_result" string are ignored.
        String str = data.getStringExtra("pay_result");
        if (str == null) {
            return;
        }
        // Matching ignores case, so "SUCCESS" counts as success; fail and cancel both go to
        // onFailure with different messages, and any other value produces no callback.
        if (str.equalsIgnoreCase("success")) {
            callback.onSuccess(getPayType(), "支付成功！");
        } else if (str.equalsIgnoreCase("fail")) {
            callback.onFailure(getPayType(), "支付失败！");
        } else if (str.equalsIgnoreCase("cancel")) {
            callback.onFailure(getPayType(), "支付取消！");
        }
    }
}

/*
 * Same flow as UPPayChannel, but for secure-element payments: init asynchronously queries the
 * device's SE payment info and caches its name and type, and pay passes that type to startSEPay.
 * Until onResult fires, seType is null and the map from getPayInfo is empty, so a pay call made
 * earlier passes a null seType. Results come back through onActivityResult, which reads
 * "pay_result" from the intent extras.
 */
package com.draleno.pay.uppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.draleno.pay.sdk.core.PayCallback;
import com.draleno.pay.sdk.core.PayHandler;
import com.draleno.pay.sdk.core.PayType;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联SE支付渠道
 */
public class UPPaySEChannel implements PayHandler<Map<String, String>> {
    private PayCallback callback;
    private String environment = "00";
    /**
     * Filled in onResult under the keys "name" and "type"; getPayInfo returns this same map, so
     * callers see later updates.
     */
    private Map<String, String> seInfo = new HashMap<String, String>();

    private String seType;

    @Override
    public Map<String, String> getPayInfo() {
        return seInfo;
    }

    @Override
    public void init(Context context, boolean environment) {
        this.environment = environment ? "01" : "00";

        // onError stores nothing and calls no callback, so seInfo and seType keep their previous
        // values.
        UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
            @Override
            public void onError(String seName, String seType, String errorCode, String errorDesc) {
                String message = "SEName==" + seName + ";seType==" + seType + ";errorCode==" + errorCode + ";errorDesc==" + errorDesc;
            }

            @Override
            public void onResult(String seName, String seType, int support, Bundle retInfo) {
                UPPaySEChannel.this.seType = seType;

                // Spaces are stripped from the name, so "A B" is stored as "AB".
                seInfo.put("name", seName.replace(" ", ""));
                seInfo.put("type", seType);
            }
        });
    }

    @Override
    public PayType getPayType() {
        // Results from this channel are tagged PAY_TYPE_ANDROIDPAY.
        return PayType.PAY_TYPE_ANDROIDPAY;
    }

    @Override
    public void pay(Activity activity, String payInfo, PayCallback callback) {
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

        // environment is "00" unless init(true) ran, and seType comes from the last onResult.
        UPPayAssistEx.startSEPay(activity, null, null, payInfo, environment, seType);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || callback == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }


        String str = bundle.getString("pay_result");
        // A missing "pay_result" string is ignored and the callback is not invoked.
        if (str == null) {
            return;
        }
        // Case-insensitive mapping as in UPPayChannel; values other than success, fail or cancel
        // are ignored.
        if (str.equalsIgnoreCase("success")) {
            callback.onSuccess(getPayType(), "支付成功！");
        } else if (str.equalsIgnoreCase("fail")) {
            callback.onFailure(getPayType(), "支付失败！");
        } else if (str.equalsIgnoreCase("cancel")) {
            callback.onFailure(getPayType(), "支付取消！");
        }
    }
}

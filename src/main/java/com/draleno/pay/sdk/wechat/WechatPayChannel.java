/*
 * Starts WeChat app payments. init registers an IWXAPI for the app id given to the constructor,
 * and pay parses the server's order JSON into a PayReq and sends it. The result arrives later in
 * WXPayEntryActivityWrap, which reads the static callback and appId fields, so the values set last
 * apply to every instance.
 */
package com.draleno.pay.sdk.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draleno.pay.sdk.core.PayCallback;
import com.draleno.pay.sdk.core.PayHandler;
import com.draleno.pay.sdk.core.PayType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayChannel implements PayHandler<Boolean> {
    private Context context;
    private IWXAPI api;
    /**
     * Static so the entry activity can reach it; each pay call overwrites it, even with null.
     */
    public static PayCallback callback;
    public static String appId;

    public WechatPayChannel(@NonNull String id) {
        // Overwrites the shared appId that the entry activity reads, so the most recently
        // constructed channel decides it.
        appId = id;
    }

    @Override
    public void init(@NonNull Context context, boolean environment) {
        this.context = context;
        // init must run before pay. The api is created at most once per instance, and a null
        // context or empty appId leaves it null, which pay reports as a failure.
        if (api == null && context != null && !TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(this.context, appId);
            api.registerApp(appId);
        }
    }

    @Override
    public Boolean getPayInfo() {
        return true;
    }

    @Override
    public PayType getPayType() {
        return PayType.PAY_TYPE_WECHAT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void pay(@NonNull Activity activity, @NonNull String orderInfo,
                    PayCallback callback) {
        // Stored before validation, so even a rejected call replaces the callback the entry
        // activity will use.
        WechatPayChannel.callback = callback;
        try {
            if (activity == null) {
                if (callback != null) {
                    callback.onFailure(getPayType(), "activity不能为空!");
                }
                return;
            }
            if (api == null) {
                if (callback != null) {
                    callback.onFailure(getPayType(), "微信支付appid为空");
                }
                return;
            }
            if (TextUtils.isEmpty(orderInfo)) {
                if (callback != null) {
                    callback.onFailure(getPayType(), "订单参数不能为空");
                }
                return;
            }
            // A missing key or malformed JSON throws JSONException, which is logged and reported
            // to the callback.
            JSONObject json = new JSONObject(orderInfo);

            PayReq req = new PayReq();
            // The order JSON must supply appId, partnerId, prepayId, nonceStr, timeStamp and
            // paySign; paySign fills req.sign and the package value is always "Sign=WXPay".
            req.appId = json.getString("appId");
            req.partnerId = json.getString("partnerId");
            req.prepayId = json.getString("prepayId");
            req.packageValue = "Sign=WXPay";
            req.nonceStr = json.getString("nonceStr");
            req.timeStamp = json.getString("timeStamp");
            req.sign = json.getString("paySign");

            // The payment outcome is delivered asynchronously to onResp in WXPayEntryActivityWrap,
            // not returned here.
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(getPayType(), "订单参数解析失败");
            }
        }
    }
}

/*
 * Receives the WeChat SDK's response after a payment and forwards its outcome to the callback held
 * statically by WechatPayChannel. The activity builds its own IWXAPI from WechatPayChannel.appId,
 * so a channel must have been constructed first; with an empty appId no handler is created and
 * responses are dropped.
 */
package com.draleno.pay.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.draleno.pay.sdk.core.PayType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivityWrap extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_pay_result);
        if (!TextUtils.isEmpty(WechatPayChannel.appId)) {
            api = WXAPIFactory.createWXAPI(this, WechatPayChannel.appId);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest launch; if onCreate
        // created no api, the new intent is ignored.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (WechatPayChannel.callback == null) {
            return;
        }
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (WechatPayChannel.callback != null) {
                // An errCode of 0 means the payment succeeded; any other pay errCode is reported
                // with the SDK's errStr.
                if (resp.errCode == 0) {
                    WechatPayChannel.callback.onSuccess(PayType.PAY_TYPE_WECHAT, "支付成功");
                    return;
                }
                WechatPayChannel.callback.onFailure(PayType.PAY_TYPE_WECHAT, resp.errStr);
                return;
            }
        }
        // A response of any type other than a payment is reported as a generic failure.
        WechatPayChannel.callback.onFailure(PayType.PAY_TYPE_WECHAT, "支付失败");
    }

    @Override
    public void onReq(BaseReq req) {
    }
}

package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory. The API behaves as if WeChat were not
 * installed: sendReq returns false and nothing comes back. handleIntent hands the handler a
 * response a test put in the intent (extras "_wxapi_command_type", "_wxapi_baseresp_errcode",
 * "_wxapi_baseresp_errstr").
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) {
                    return false;
                }
                // Always builds a plain BaseResp whatever the command type, where the real SDK
                // hands the handler a type-specific response such as PayResp for a payment.
                handler.onResp(new BaseResp(intent.getIntExtra("_wxapi_command_type", 0),
                        intent.getIntExtra("_wxapi_baseresp_errcode", -2),
                        intent.getStringExtra("_wxapi_baseresp_errstr")));
                return true;
            }
        };
    }
}

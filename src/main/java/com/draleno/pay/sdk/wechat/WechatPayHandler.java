/*
 * Passes the WeChat app id straight to WechatPayChannel and adds no behaviour of its own.
 */
package com.draleno.pay.sdk.wechat;

import android.support.annotation.NonNull;

/**
 * 微信支付, 注册到 PayManager 的处理器: 即 WechatPayChannel 渠道, appId 为微信开放平台应用id
 */
public class WechatPayHandler extends WechatPayChannel {
    public WechatPayHandler(@NonNull String appId) {
        super(appId);
    }
}

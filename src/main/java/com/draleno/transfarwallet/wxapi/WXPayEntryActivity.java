package com.draleno.transfarwallet.wxapi;

import com.draleno.pay.sdk.wechat.WXPayEntryActivityWrap;

/**
 * 微信支付结果页: 微信按 应用包名.wxapi.WXPayEntryActivity 回调, 结果交给 WXPayEntryActivityWrap 处理
 */
public class WXPayEntryActivity extends WXPayEntryActivityWrap {
}

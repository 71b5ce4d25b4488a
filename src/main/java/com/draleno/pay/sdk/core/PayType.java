/*
 * Payment channels. PayManager keys handlers by these and maps the page's type strings, such as
 * alipay and wxpay, onto them.
 */
package com.draleno.pay.sdk.core;

public enum PayType {
    /**
     * 微信支付码
     */
    PAY_TYPE_WECHAT,

    /**
     * 微信小程序支付
     */
    PAY_TYPE_WECHAT_MINI,

    /**
     * 支付宝支付码
     */
    PAY_TYPE_ALIPAY,

    /**
     * 支付宝跳转url
     */
    PAY_TYPE_ALIPAY_URL,

    /**
     * 银联支付
     */
    PAY_TYPE_UPPAY,

    /**
     * google pay的支付
     */
    PAY_TYPE_ANDROIDPAY
}

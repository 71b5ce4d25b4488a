package com.draleno.pay.sdk.alipay;

/**
 * 支付宝支付, 注册到 PayManager 的处理器: 即 AlipayPayment 渠道
 */
public class AlipayHandler extends AlipayPayment {
}

package com.draleno.pay.uppay;

/**
 * 银联支付, 注册到 PayManager 的处理器: 即 UPPayChannel 渠道
 */
public class UpPayHandler extends UPPayChannel {
}

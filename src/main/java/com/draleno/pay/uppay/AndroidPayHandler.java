package com.draleno.pay.uppay;

/**
 * 手机厂商Pay(银联SE支付), 注册到 PayManager 的处理器: 即 UPPaySEChannel 渠道
 */
public class AndroidPayHandler extends UPPaySEChannel {
}

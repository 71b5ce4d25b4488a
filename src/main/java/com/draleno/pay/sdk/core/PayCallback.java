/*
 * Receives a payment's final outcome, tagged with the pay type that produced it.
 */
package com.draleno.pay.sdk.core;

public interface PayCallback {
    /**
     * 支付结果成功
     */
    void onSuccess(PayType payType, String msg);

    /**
     * 支付结果失败
     */
    void onFailure(PayType payType, String msg);
}

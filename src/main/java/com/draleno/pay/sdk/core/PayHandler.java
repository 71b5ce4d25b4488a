/*
 * Contract each payment provider implements to plug into PayManager. PayManager calls init() once
 * when registering the handler and keys it by getPayType(). It routes pay() to the handler by that
 * type and gives getPayInfo() to pages as the support answer. It also forwards every activity
 * result to every registered handler.
 */
package com.draleno.pay.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public interface PayHandler<V> {

    /**
     * 初始化
     */
    void init(@NonNull Context context, boolean testMode);

    /**
     * 获取支付类型
     *
     * @return
     */
    PayType getPayType();

    /**
     * 调用支付
     *
     * @param activity
     * @param callback
     */
    void pay(@NonNull Activity activity, @NonNull String tn, PayCallback callback);

    /**
     * 当前支付默认传递结果
     *
     * @return
     */
    V getPayInfo();

    /**
     * 该方法需要在对应的activity中进行调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), which needs the Alipay
 * app or its H5 cashier and the network. payV2 answers "6001" (cancelled by the user) unless a
 * test sets the next result with {@link #setNextResult}.
 */
public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** The result the next payV2 returns once, e.g. resultStatus "9000" for paid. */
    public static void setNextResult(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        nextResult = map;
    }

    /**
     * Ignores orderInfo and showLoading, unlike the real payV2, which runs the payment for
     * orderInfo and blocks until it ends.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}

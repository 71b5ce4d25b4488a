package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the UnionPay payment plugin (UPPayAssistEx), which needs the UnionPay app. No
 * payment screen opens: startPay/startSEPay record the order and return 0; the result reaches
 * the app only when a test delivers onActivityResult with the extra "pay_result". The SE query
 * reports that no secure element (Android Pay) is available.
 */
public final class UPPayAssistEx {
    /** The last order handed to startPay or startSEPay, for tests. */
    public static String lastOrderInfo;
    public static String lastMode;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        lastOrderInfo = orderInfo;
        lastMode = mode;
        return 0;
    }

    /**
     * seType is dropped here, where the real plugin uses it to choose the secure element payment
     * service.
     */
    public static int startSEPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return startPay(activity, spId, sysProvider, orderInfo, mode);
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            callback.onError(null, null, "01", "不支持");
        }
        return 0;
    }
}

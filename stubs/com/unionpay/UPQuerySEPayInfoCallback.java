package com.unionpay;

import android.os.Bundle;

/** Stand-in for the UnionPay plugin's UPQuerySEPayInfoCallback. */
public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}

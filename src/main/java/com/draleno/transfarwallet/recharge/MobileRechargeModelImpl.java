/*
 * Forwards both top-up requests to the WalletApi singleton and passes the caller's SimpleCallback
 * straight through, without handling any response itself.
 */
package com.draleno.transfarwallet.recharge;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

public class MobileRechargeModelImpl implements MobileRechargeContract.MobileRechargeModel {

    public void requestProductList(ContextProvider contextProvider, String mobile, SimpleCallback callback) {
        WalletApi.getInstance().getRechargeMobileProductList(contextProvider, mobile, callback);
    }

    public void requestChargeOrder(ContextProvider contextProvider, String mobile, String id, SimpleCallback callback) {
        // WalletApi takes id before mobile, so the argument order is swapped here compared with
        // this method's own order.
        WalletApi.getInstance().rechargeMobileChargeOrder(contextProvider, id, mobile, callback);
    }
}

/*
 * Forwards a request for one page of recharge records to the WalletApi singleton, passing the
 * cursor, the optional loading view and the callback through unchanged.
 */
package com.draleno.transfarwallet.recharge;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;

public class RechargeRecordModelImpl implements RechargeRecordContract.RechargeRecordModel {

    @Override
    public void requestRecords(ContextProvider contextProvider, LayoutLoadingView layoutLoadingView, String orderId, SimpleCallback callback) {
        // The contextProvider, the optional loading view and the orderId cursor are passed on
        // exactly as received.
        WalletApi.getInstance().queryRechargeRecordList(contextProvider, layoutLoadingView, orderId, callback);
    }
}

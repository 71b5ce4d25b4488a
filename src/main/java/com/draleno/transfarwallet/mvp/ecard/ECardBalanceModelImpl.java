/*
 * Model for the recharge-card balance that forwards each balance request, with its context and
 * callback, to WalletApi's consume-card lookup without changing either.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

/**
 * 功能作用: 充值卡余额
 **/

public class ECardBalanceModelImpl implements ECardBalanceContract.ECardBalanceModel {

    @Override
    public void requestBalance(ContextProvider mContext, final SimpleCallback callback) {
        WalletApi.getInstance().findUserConsumeCard(mContext,callback);
    }



}

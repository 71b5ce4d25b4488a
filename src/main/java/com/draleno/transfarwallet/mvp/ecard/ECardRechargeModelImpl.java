/*
 * Thin model for recharge-card top-ups that passes both the remaining-amount query and the
 * recharge request to the shared WalletApi instance, with amount, password and callback unchanged;
 * no state is kept between calls.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

/**
 * 功能作用: 充值卡充值
 **/

public class ECardRechargeModelImpl implements ECardRechargeContract.ECardRechargeModel {

    @Override
    public void requestRemainAmount(ContextProvider mContext, final SimpleCallback callback) {
        WalletApi.getInstance().getRechargeRemainBalance(mContext,callback);
    }

    @Override
    public void requestRecharge(ContextProvider mContext, String amount, String password, SimpleCallback callback) {
        WalletApi.getInstance().recharge(mContext,amount,password,callback);
    }


}

/*
 * Keeps the balance-visibility flag and the deposit-card binding flag in StaticPrefs, both
 * defaulting to false when unset, and forwards the balance request to the shared WalletApi
 * instance.
 */
package com.draleno.transfarwallet.mvp.balance;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

/**
 * 功能作用:钱包余额
 **/

public class BalanceModelImpl implements BalanceContract.BalanceModel {

    @Override
    public void setVisible(boolean isVisible) {
        // Writes under the same "visible" key that isVisible reads, so the value set here is what
        // isVisible returns next.
        StaticPrefs.putBoolean("visible",isVisible);
    }

    @Override
    public boolean isVisible() {
        return StaticPrefs.getBoolean("visible", false);
    }

    @Override
    public boolean hasBindDepositCard() {
        // Only read in this model; nothing here writes the isBindDepositCard key.
        return StaticPrefs.getBoolean("isBindDepositCard", false);
    }

    @Override
    public void requestAccountBalance(ContextProvider mContext, SimpleCallback callback) {
        WalletApi.getInstance().queryAccountBalance(mContext, callback);
    }
}

/*
 * Declares the wallet-balance MVP contract. The view shows or hides the balance and opens the
 * deposit, cash or bank-card screens. The model stores the visibility flag, reports card binding
 * and requests the account balance. The abstract presenter toggles visibility and routes clicks
 * between the two.
 */
package com.draleno.transfarwallet.mvp.balance;

import android.view.View;

import com.draleno.android.net.request.ContextProvider;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

/**
 * 功能作用:钱包余额
 **/

public interface BalanceContract {

    interface BalanceView extends MvpView {
        void showCheckBankcardDialog();
        void startDepositFragment();
        void startCashFragment();
        void showHideBalance(boolean visible);
    }


    interface BalanceModel extends MvpModel {
        void setVisible(boolean visible);
        boolean isVisible();
        boolean hasBindDepositCard();
        void requestAccountBalance(ContextProvider mContext, SimpleCallback callback);
    }


    abstract class BalancePresenter<M extends BalanceModel, V extends BalanceView> extends BasePresenter<M, V>  {
         public abstract void initModel();
         public abstract boolean isVisible();
         public abstract void onClick(View view);
    }
}

/*
 * Drives the wallet balance screen. On create it applies the stored visibility flag to the view.
 * requestData asks the model for the account balance with this presenter as the callback, and
 * onSuccess formats the usable amount into the shared AccountState.balance before redrawing. A
 * click on the eye icon flips the stored flag and redraws, while the cash entry checks card
 * binding first.
 */
package com.draleno.transfarwallet.mvp.balance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWAccountBalanceResponseModel;
import com.draleno.transfarwallet.model.response.TFWBalanceResponseModel;
import com.draleno.transfarwallet.ui.mine.TFWBalanceFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.loading.AccountState;

/**
 * 功能作用:钱包余额
 **/

public class BalancePresenterImpl extends BalanceContract.BalancePresenter<BalanceModelImpl, TFWBalanceFragment>implements SimpleCallback {



    private java.util.ArrayList<TFWBalanceResponseModel.BanlanceModel> banlance ;


    @Override
    protected void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // Applies the saved show/hide state before any balance arrives, so the view starts in the
        // last chosen mode.
        mView.showHideBalance(mModel.isVisible());
    }

    @Override
    protected void requestData() {
       // mView is passed as the ContextProvider, so the fragment type must implement that
       // interface.
       mModel.requestAccountBalance(mView, this);
    }

    @Override
    public void onSuccess(int statuscode, BaseResponseModel baseResponseModel) {
        TFWAccountBalanceResponseModel model = (TFWAccountBalanceResponseModel)baseResponseModel;
        // The formatted value goes to the static AccountState field, not directly to the view; the
        // view is then redrawn with the current visibility flag.
        AccountState.balance = BalanceMasker.format(model.getData().getUsableamount());
        mView.showHideBalance(mModel.isVisible());

    }

    @Override
    public void onFail(int statuscode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {

    }





    @Override
    public void initModel() {
       // Flips the persisted flag, e.g. false becomes true, so a second tap restores the original
       // state.
       mModel.setVisible(!mModel.isVisible());
    }

    @Override
    public boolean isVisible() {
        return mModel.isVisible();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_visible) {
                   initModel();
                   mView.showHideBalance(isVisible());
        } else if (id == R.id.rl_cash) {
                    // Without a bound deposit card the user gets the bank-card check dialog
                    // instead of the cash screen.
                    if (mModel.hasBindDepositCard()){
                        mView.startCashFragment();
                    }else {
                        mView.showCheckBankcardDialog();
                    }
        } else if (id == R.id.rl_deposit) {
                  mView.startDepositFragment();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the list may be null; once cleared it is set to null, so a repeated
        // onDestroy does nothing here.
        if (banlance!=null){
            banlance.clear();
            banlance = null;
        }
    }
}

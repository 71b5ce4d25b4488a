/*
 * Loads the recharge-card balance. loadBalance puts the view into its loading state, asks the
 * model for the user's consume card, and on either outcome returns the view to content. On success
 * it shows the usable amount to two decimals and hands the card number to the view.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWECardResponseModel;
import com.draleno.transfarwallet.ui.ecard.TFWECardFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.NumberUtil;

/**
 * 功能作用: 充值卡余额
 **/

public class ECardBalancePresenterImpl extends ECardBalanceContract.ECardBalancePresenter<ECardBalanceModelImpl, TFWECardFragment> {

    @Override
    public void loadBalance(ContextProvider mContext) {
        mView.showLoing();
        mModel.requestBalance(mContext, new SimpleCallback() {
            @Override
            public void onFail(int statuscode, String errorCode, String errorMsg,
                               BaseResponseModel baseResponseModel) {

                ToastUtil.show(errorMsg);
                // The failure path shows the server message and still leaves the loading state, so
                // the screen does not stay in loading.
                mView.showContent();
            }

            @Override
            public void onSuccess(int statuscode, BaseResponseModel baseResponseModel) {
                TFWECardResponseModel modle = (TFWECardResponseModel)baseResponseModel;
                mView.showContent();
                // With no data the content is shown, but the amount and card number are left
                // unchanged.
                if (modle.getData() !=null){
                    mView.refreshView(NumberUtil.formatAmountTwoDecimals(modle.getData().getUsableamount()));
                    mView.setLockCardNo(modle.getData().getCardno());
                }
            }
        });

    }

}

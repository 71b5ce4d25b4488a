/*
 * Presenter that starts a card bind through BankCardCashModel and acts as its own SimpleCallback,
 * so the network reply lands in onSuccess or onFail here. On success it opens ResultActivity,
 * passing the view's from value, and records the bound state in StaticPrefs. On failure it only
 * shows a toast.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import android.content.Intent;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.ui.bankcard.ResultActivity;
import com.draleno.transfarwallet.ui.bankcard.TFWAddBusinessCashActivityFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

public class BankCardCashPresenter extends CashContract.CashPresenter<BankCardCashModel,TFWAddBusinessCashActivityFragment> implements SimpleCallback {

    public void bindBankCard(ContextProvider ctx, String appId, String billCode, String cardNo, String token, String bankName, String depositName, String accountType, String province, String city, String phoneNo){
        mModel.requestBindCard(ctx, appId, billCode, cardNo, token, bankName, depositName, accountType, province, city, phoneNo, this);
    }

    @Override
    public void onSuccess(int i, BaseResponseModel baseResponseModel) {
        FileLogger.error("onSuccess");
        // The title, content, result and from extras are passed to ResultActivity; result is true
        // here because this path runs only on success.
        mView.startActivity(new Intent(mView.getActivity(), ResultActivity.class).putExtra("title","绑定结果").putExtra("content","绑定成功").putExtra("result",true).putExtra("from",mView.getFrom()));
        // Both keys are set to true, so later reads of either one see the card as bound.
        StaticPrefs.putBoolean("isBindDepositCard",true);
        StaticPrefs.putBoolean("isbindbankcard", true);
    }

    @Override
    public void onFail(int i, String s, String s1, BaseResponseModel baseResponseModel) {
        // Shows the third argument as the toast text; the first two arguments and the response
        // model are not used.
        ToastUtil.show(s1);
    }
}

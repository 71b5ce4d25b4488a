/*
 * Presenter for entering a credit card. It builds the month and year choices when constructed and
 * sends the card and code for authentication. On success it routes the view by the result: to
 * third-party validation when there is channel data, otherwise to the SMS-code binding view with
 * the authentication model. It is its own callback, and failures only pass the message to the
 * view.
 */
package com.draleno.transfarwallet.presenter.credit;

import android.text.TextUtils;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.ui.credit.TFWAddCreditPayActivityFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class CreditPayPresenter extends CreditPayContract.CreditPayBasePresenter<CreditPayModelImpl, TFWAddCreditPayActivityFragment> implements SimpleCallback {

    private TFWBankCardAuthResponseModel.BankCardAuthModel authModel;
    private List<String> months;
    private List<String> years;

    public CreditPayPresenter() {
        // Running initModel here fills the lists before any view or context is attached.
        initModel();
    }

    @Override
    void initModel() {
        months = new ArrayList<>();
        years = new ArrayList<>();
        // Months are 01 to 12, zero-padded below 10, so 7 becomes 07; years are 01 to 99 as two
        // digits, 99 entries in all.
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add("" + i);
            }
        }

        for (int i = 1; i <= 99; i++) {
            if (i < 10) {
                years.add("0" + i);
            } else {
                years.add("" + i);
            }
        }
    }

    public List<String> getMonths() {
        return months;
    }

    public void setMonths(List<String> months) {
        this.months = months;
    }

    public List<String> getYears() {
        return years;
    }

    public void setYears(List<String> years) {
        this.years = years;
    }

    @Override
    public void onFail(int statusCode, String errorCode, String errMsg, BaseResponseModel response) {
        mView.onFail(errMsg);
    }

    @Override
    public void onSuccess(int statusCode, BaseResponseModel response) {

        authModel = ((TFWBankCardAuthResponseModel) response).getData();
        // A result without data changes nothing on screen; non-empty channel data takes precedence
        // over the SMS-code route.
        if (authModel != null) {
            if (!TextUtils.isEmpty(authModel.getChanneldata())) {
                //三方页面验证
                String channelData = authModel.getChanneldata();
                mView.goToThridValidView(channelData);
            } else {
                //直接输入验证码
                mView.goToCreditBindView(authModel);
            }
        }
    }

    public void bindCard(ContextProvider context, TFWBankCardBindResponseModel.TFWBankCardBindModel bankcard, String smscode) {
        mModel.requestBindCard(context, bankcard, smscode, this);
    }
}

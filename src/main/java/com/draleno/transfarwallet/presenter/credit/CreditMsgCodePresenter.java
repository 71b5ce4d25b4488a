/*
 * Presenter for the SMS-code step of binding a credit card. It serves as the callback for both of
 * its requests and tells the results apart by response type. An authentication result is stored as
 * authModel, and a confirmation with data reports success to the view. sendSmsCode needs
 * authModel, set either through setAuthModel or by a successful bindCard, because the confirmation
 * request carries its business number.
 */
package com.draleno.transfarwallet.presenter.credit;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthConfirmResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.ui.credit.TFWAddCreditMsgCodeFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

public class CreditMsgCodePresenter extends CreditContract.CreditPresenter<CreditModelImpl, TFWAddCreditMsgCodeFragment> implements SimpleCallback {

    private TFWBankCardAuthResponseModel.BankCardAuthModel authModel;
    private TFWBankCardAuthConfirmResponseModel.BankCardAuthConfirmModel authConfirmModel;

    public TFWBankCardAuthResponseModel.BankCardAuthModel getAuthModel() {
        return authModel;
    }

    @Override
    public void bindCard(ContextProvider context, TFWBankCardBindResponseModel.TFWBankCardBindModel bankcard, String smscode) {
        mModel.requestBindCard(context, bankcard.getCardcode(), bankcard.getBankcarduuid(), bankcard.getBankmobilenumber(), bankcard.getBankname(), bankcard.getCvv2(), bankcard.getExpiredate(), bankcard.getCardtype(), smscode, this);

    }

    @Override
    public void onFail(int statusCode, String errorCode, String errMsg, BaseResponseModel response) {
        // Every failure, from either request, is logged with its message and passed to the view.
        FileLogger.error("确认信用卡绑定---" + errMsg);
        mView.onFail(errMsg);
    }

    @Override
    public void onSuccess(int statusCode, BaseResponseModel response) {
        if (response instanceof TFWBankCardAuthResponseModel) {
            authModel = ((TFWBankCardAuthResponseModel) response).getData();
        } else if (response instanceof TFWBankCardAuthConfirmResponseModel) {
            authConfirmModel = ((TFWBankCardAuthConfirmResponseModel) response).getData();
            // A confirmation without data is stored but not reported, so the view hears neither
            // success nor failure.
            if (authConfirmModel != null) {
                mView.bankCardAuthConfirmSuccess();
            }
        }
    }

    @Override
    public void sendSmsCode(ContextProvider context, String cardId, String mobile, String captcha) {
        if (authModel != null) {
            mModel.requestSmsCode(context, authModel.getBusinessnumber(), cardId, mobile, captcha, this);
        } else {
            // Without an authModel no request is made; the view gets a fixed failure message
            // instead.
            mView.onFail("发送太频繁，请稍后获取验证码");
        }
    }

    public void setAuthModel(TFWBankCardAuthResponseModel.BankCardAuthModel authModel) {
        this.authModel = authModel;
    }
}

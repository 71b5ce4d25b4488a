/*
 * Passes every argument of a verification request straight to WalletApi's consume-payment call, so
 * the outcome reaches the presenter only through the given callback;
 * PayCodeModelImpl.submitPayment makes the same call.
 */
package com.draleno.transfarwallet.qrcode;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

/**
 * 付款验证页面的Model实现
 */

public class PayVerifyModelImpl implements PayVerifyContract.PayVerifyModel {

    @Override
    public void verifyPayment(ContextProvider contextProvider, String partyId, String accountNumber, String partyTo, String paymentType,
                              String paymentpassword, String fingerId, String verifyCode, SimpleCallback callback) {
        WalletApi.getInstance().prepareConsumePay(contextProvider,partyId,accountNumber,partyTo,paymentType,paymentpassword
                ,fingerId,verifyCode,callback);
    }
}

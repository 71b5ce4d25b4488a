/*
 * Forwards the SMS-code presenter's two requests to WalletApi: card authentication, and its
 * confirmation using the business number from the earlier authentication.
 */
package com.draleno.transfarwallet.presenter.credit;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

public class CreditModelImpl implements CreditContract.CreditModel {

    /**
     * Every argument is forwarded in order to bankCardAuth; CreditMsgCodePresenter passes the SMS
     * code as verifycode and the card's expiry date as validYear.
     */
    public void requestBindCard(ContextProvider context, String bankNo, String bankcarduuid, String bankmobilenumber, String bankname, String CVV2, String validYear, String cardtype, String verifycode, SimpleCallback callback) {
        WalletApi.getInstance().bankCardAuth(context, bankNo, bankcarduuid, bankmobilenumber, bankname, CVV2, validYear, cardtype, verifycode, callback);
    }

    public void requestSmsCode(ContextProvider context, String businessNumber, String cardId, String mobile, String captcha, SimpleCallback callback) {
        WalletApi.getInstance().bankCardAuthConfirm(context, businessNumber, cardId, callback);
    }

}

/*
 * Unpacks a card model into the arguments of WalletApi.bankCardAuth, passing the card code as
 * bankNo and the expiry date as validYear; bankcard must be non-null.
 */
package com.draleno.transfarwallet.presenter.credit;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.bradeno.library.net.SimpleCallback;

public class CreditPayModelImpl implements CreditPayContract.CreditPayModel {

    public void requestBindCard(ContextProvider context, TFWBankCardBindResponseModel.TFWBankCardBindModel bankcard, String verifycode, SimpleCallback callback) {
        WalletApi.getInstance().bankCardAuth(context, bankcard.getCardcode(), bankcard.getBankcarduuid(), bankcard.getBankmobilenumber(), bankcard.getBankname(), bankcard.getCvv2(), bankcard.getExpiredate(), bankcard.getCardtype(), verifycode, callback);
    }

}

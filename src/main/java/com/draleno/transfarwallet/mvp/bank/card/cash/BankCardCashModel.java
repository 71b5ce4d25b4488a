/*
 * Model side of the card-binding flow. requestBindCard passes the card, bank, account type and
 * region details to WalletApi.addBusinessCashValid, and the reply comes back through the given
 * SimpleCallback, which BankCardCashPresenter supplies as itself.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

public class BankCardCashModel implements CashContract.CashModel {
    /**
     * 请求绑定操作
     */
    public void requestBindCard(ContextProvider ctx, String appId, String billCode, String cardNo, String token, String bankName, String depositName, String accountType, String province, String city, String phoneNo, SimpleCallback callback){
        //请求绑定提交接口
        WalletApi.getInstance().addBusinessCashValid(ctx, appId, billCode, cardNo, token, bankName, depositName, accountType, province, city, callback);
    }
}

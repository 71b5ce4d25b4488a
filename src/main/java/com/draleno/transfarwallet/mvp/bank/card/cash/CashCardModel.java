/*
 * Caches one bank card per party and passes each network request to the shared WalletApi
 * singleton, with the caller's context provider and callback. queryBankCardInfo reads the cache
 * first, so a card saved earlier through saveBankCardInfo is returned at once with no request.
 * getBankIndex turns a bank name into an icon resource id, and getSelectedBankNo reads a value
 * from user preferences.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import android.text.TextUtils;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.ObjectCache;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.BankCardInfo;

import java.util.Map;

public class CashCardModel implements WithdrawContract.WithdrawModel {


    @Override
    public void saveBankCardInfo(BankCardInfo bankCardInfo) {
        // The key joins a fixed prefix with the party id, so each party gets its own entry.
        // queryBankCardInfo builds the same key, and the two must stay in step.
        ObjectCache.putObject("KEY_BANKCARD_INFO" + UserPrefs.getPartyId(), bankCardInfo);
    }

    @Override
    public void queryChannelRouting(ContextProvider contextProvider,
                                    SimpleCallback simpleCallback) {
        // Results reach the caller only through simpleCallback; this method returns nothing.
        WalletApi.getInstance().queryAccountBalance(contextProvider, simpleCallback);

    }

    @Override
    public void queryFee(ContextProvider contextProvider, String confirmFeeAmount,
                         SimpleCallback simpleCallback) {
        // The true flag and the fixed label string go to withdrawChannelRouting along with the
        // confirmed amount.
        WalletApi.getInstance().withdrawChannelRouting(contextProvider, true, confirmFeeAmount
                , "\u63d0\u73b0", simpleCallback);
    }

    @Override
    public BankCardInfo queryBankCardInfo(ContextProvider contextProvider, SimpleCallback simpleCallback) {
        // Cached card info is returned directly; otherwise the bank list is requested asynchronously
        BankCardInfo bankCardInfo = ObjectCache.getObject("KEY_BANKCARD_INFO" + UserPrefs.getPartyId()
                , BankCardInfo.class);
        // On a cache hit the callback is never called, and the caller uses the returned card.
        if (bankCardInfo != null) {
            return bankCardInfo;
        } else {
            WalletApi.getInstance().getBankList(contextProvider, "\u63d0\u73b0"
                    , false, simpleCallback);
            // A null return means the result will arrive later through simpleCallback from the
            // bank-list request.
            return null;
        }
    }

    @Override
    public void queryWithdrawChannel(ContextProvider contextProvider, SimpleCallback simpleCallback) {
        WalletApi.getInstance().checkIsHoliday(contextProvider, simpleCallback);
    }

    @Override
    public void submitWithdraw(ContextProvider contextProvider, boolean newAddNewService, String
            partyNo,
                               String withdrawal_amount, String fee, SimpleCallback simpleCallback) {
        WalletApi.getInstance().queryFee(contextProvider, newAddNewService, partyNo,
                withdrawal_amount, "\u63d0\u73b0", fee, simpleCallback);
    }

    @Override
    public void queryWithdrawFee(ContextProvider contextProvider, String amount, SimpleCallback
            simpleCallback) {
        WalletApi.getInstance().queryPayerLimitConfigInfo(contextProvider, "\u63d0\u73b0",
                "\u63d0\u73b0", amount, simpleCallback);
    }

    @Override
    public void bindCard(ContextProvider contextProvider, String mroUserId, String idNo, String
            mobilePhone, String bankAccountNo,
                         String bankCategoryCode, String bankNumber, String bankBranchName,
                         String bankProvinceCode, String bankCityCode, String amount, SimpleCallback
                                 simpleCallback) {
        // All binding fields go in one insertNewAccountWithdrawOrder call, along with the key
        // object taken from the application instance.
        WalletApi.getInstance().insertNewAccountWithdrawOrder(contextProvider, mroUserId, idNo,
                mobilePhone, bankAccountNo,
                bankCategoryCode,
                NumberUtil.parseDoubleSafely(amount) + NumberUtil.parseDoubleSafely(
                        bankCategoryCode) + "",
                bankNumber,
                bankBranchName, WalletApplication.instance().getIKeyImpl(), bankProvinceCode,
                bankCityCode,
                NumberUtil.formatParsed(amount),
                "\u63d0\u73b0",
                simpleCallback);


    }

    @Override
    public int getBankIndex(String bankName) {
        // A null or empty name skips the map lookup and falls through to the default icon.
        if (!TextUtils.isEmpty(bankName)) {
            Map<String, Integer> stringIntegerMap = MapIconUtils.getBankIcons();
            // Checking containsKey first keeps get from returning null, which would fail when
            // unboxed to int.
            if (stringIntegerMap.containsKey(bankName)) {
                return stringIntegerMap.get(bankName);
            }
        }
        // Any name missing from the icon map, for example an empty string, gets this generic icon.
        return R.mipmap.common_paymethod_icon;
    }

    @Override
    public String getSelectedBankNo() {
        // Returns the stored party type from user preferences as the selected bank number.
        return UserPrefs.getPartyType();
    }

}

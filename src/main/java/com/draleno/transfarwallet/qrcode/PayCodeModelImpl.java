/*
 * Forwards each request to the WalletApi singleton, adding fixed arguments where needed, and
 * leaves results to the caller's callback. Local state lives in two stores: the code list in
 * ObjectCache and its save time in StaticPrefs, both keyed by the current party id so each account
 * keeps its own codes. The selected pay way is kept under one fixed cache key shared by all
 * accounts.
 */
package com.draleno.transfarwallet.qrcode;

import android.content.Context;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.entity.PayWayInfo;

import java.util.ArrayList;

/**
 * 付款码页面的Model实现
 */

public class PayCodeModelImpl implements PayCodeContract.PayCodeModel {

    @Override
    public void requestRechargeCode(ContextProvider contextProvider, SimpleCallback callback) {
        WalletApi.getInstance().getPayCodePayWay(contextProvider, "充值", callback);
    }

    @Override
    public void requestCodeWithAmount(ContextProvider contextProvider, String count, SimpleCallback callback) {
        WalletApi.getInstance().multipleEncrypt(contextProvider, count, callback);
    }

    @Override
    public void requestDefaultCode(ContextProvider contextProvider, String channel, SimpleCallback callback) {
        // Sends a fixed "2" to the account-info query; the reply reaches the callback as an
        // account-info response.
        WalletApi.getInstance().queryAccountInfo(contextProvider, "2", callback);
    }

    @Override
    public void requestCode(ContextProvider contextProvider, SimpleCallback callback) {
        WalletApi.getInstance().queryAccountBalance(contextProvider, callback);
    }

    @Override
    public void submitPayment(ContextProvider contextProvider, String partyId, String accountNumber, String partyTo,
                              String paymentType, String psd, String fingerId, String code, SimpleCallback callback) {
        WalletApi.getInstance().prepareConsumePay(contextProvider, partyId, accountNumber, partyTo, paymentType,
                psd, fingerId, code, callback);
    }

    @Override
    public void saveCachedCodes(Context context, ArrayList<String> content) {
        ObjectCache.put(UserPrefs.getPartyId(), content);
        // The time is taken on every save, including when a single code is removed, so it marks
        // the latest change to the list.
        StaticPrefs.putLong(UserPrefs.getPartyId(), System.currentTimeMillis());
    }

    @Override
    public void savePayWay(PayWayInfo payWayInfo) {
        ObjectCache.put("KEY_PAYWAY_INFO", payWayInfo);
    }

    @Override
    public ArrayList<String> loadCachedCodes(Context context) {
        // A missing entry gives null, which is replaced by an empty list so callers can test
        // isEmpty without a null check.
        ArrayList<String> qrCodes = (ArrayList<String>) ObjectCache.get(UserPrefs.getPartyId());
        if (qrCodes == null) {
            qrCodes = new ArrayList<>();
        }
        return qrCodes;
    }

    @Override
    public long getLastCodeTime(Context context) {
        // Defaults to 0 when nothing was ever saved, which makes any age check against the current
        // time treat the cache as expired.
        return StaticPrefs.getLong(UserPrefs.getPartyId(), 0L);
    }

}

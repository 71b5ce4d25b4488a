package com.draleno.transfarwallet.presenter.bill;

import android.text.TextUtils;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;

/**
 * Forwards bill detail requests to the shared singleton APIs.
 */
public class BillModelImpl implements BillContract.BillModel {

    @Override
    public void requestHeadImage(ContextProvider context, String partyId, SimpleCallback callback) {
        // The same key name is matched in BillDetailPresenter.loadHeadImage, so both must change
        // together.
        AccountService.getInstance().getPartyHead(context, partyId, "个性头像", callback);
    }

    @Override
    public void requestRecords(ContextProvider context, String billno, SimpleCallback callback) {
        WalletApi.getInstance().queryBillDetail(context, billno, callback);
    }

    @Override
    public void requestPartyInfo(ContextProvider context, String partyId, SimpleCallback callback) {
        // With an empty party id no request is made and the callback never fires, so
        // BillDetailPresenter shows no loading state for it.
        if (TextUtils.isEmpty(partyId)) {
            return;
        }
        WalletApi.getInstance().getPartyInfo(context, partyId, callback);
    }
}

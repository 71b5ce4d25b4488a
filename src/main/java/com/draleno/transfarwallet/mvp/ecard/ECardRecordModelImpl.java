/*
 * Fetches one page of recharge-card usage records by turning a zero-based page index into limit
 * and offset strings for WalletApi's consume-card detail query.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;

/**
 * 功能作用: 充值卡使用记录
 **/

public class ECardRecordModelImpl implements ECardRecordContract.ECardRecordModel {


    @Override
    public void requestRecords(ContextProvider mContext, LayoutLoadingView loadingView, int page, String cardno, final SimpleCallback callback) {
        // 每页20条
        String  limit = 20 + "";
        // Offset counts records, not pages: page 0 gives offset 0, and page 2 gives offset 40 with
        // limit 20.
        String offset = page * 20 + "";
        WalletApi.getInstance().queryConsumeCardDetail(mContext, loadingView, limit, offset, cardno, callback);
    }

}

/*
 * Maps a bill list request for one status onto one of two WalletApi queries, using a fixed page
 * size of 25.
 */
package com.draleno.transfarwallet.presenter.bill;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.account.WalletApi;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.common.DateUtil;

public class BillListModelImpl implements BillListContract.BillListModel {

    private String userId;

    public BillListModelImpl() {
        // Computed once when the model is created and sent as the userId argument of every
        // queryBillList call.
        userId = DateUtil.getCurrentMonthEnd();
    }

    @Override
    public void requestBills(ContextProvider context, LayoutLoadingView loadingView, int pageIndex, String status, SimpleCallback callback) {
        String limit = 25 + "";
        // For pageIndex 2 this gives limit 25 and offset 2 × 25 = 50, while the 分账 branch asks for
        // page 2 + 1 = 3 with size 25, because that query counts pages from 1.
        String offset = pageIndex * 25 + "";
        // status must be non-null, since equals is called on it; 退款 is rewritten to 已退款 before
        // either branch.
        if (status.equals("退款")) {
            status = "已退款";
        }
        if ("分账".equals(status)) {
            WalletApi.getInstance().queryFashionableList(context, loadingView, pageIndex + 1, 25, callback);
        } else {
            // The status goes into exactly one of two parameters: for 已退款 or 处理中 it fills the
            // later one and the earlier is empty, and for every other status the reverse.
            WalletApi.getInstance().queryBillList(context, loadingView, "1970-01-01 00:00:00", isRefundedOrProcessing(status) ? "" : status, limit, offset, userId, isActiveStatus(status) ? "" : status, callback);
        }
    }

    private boolean isActiveStatus(String status) {
        if (status.equals("已退款") || status.equals("处理中"))
            return false;
        return true;
    }

    private boolean isRefundedOrProcessing(String status) {
        if (status.equals("已退款") || status.equals("处理中"))
            return true;
        return false;
    }
}

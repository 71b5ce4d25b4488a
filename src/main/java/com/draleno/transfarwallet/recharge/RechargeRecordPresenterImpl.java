/*
 * Pages through recharge records using a cursor: orderId holds the order_id of the last record
 * received, and refreshing marks that the next page is the first one. loadFrom and pullDownRefresh
 * set the cursor and load the list, and loadMore reuses the cursor. onSuccess moves the cursor
 * forward and showRecords decides from a page size of 20 whether more pages may follow. onFail
 * works differently during a refresh than during load-more.
 */
package com.draleno.transfarwallet.recharge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWRechargeRecordListResponseModel;
import com.draleno.transfarwallet.ui.recharge.TFWRechargeRecordListFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

import java.util.ArrayList;

public class RechargeRecordPresenterImpl extends
    RechargeRecordContract.RechargeRecordPresenter<RechargeRecordModelImpl, TFWRechargeRecordListFragment> implements SimpleCallback {

    private String orderId;

    private ArrayList<TFWRechargeRecordListResponseModel.TFWRechargeRecordListModel.TFWRechargeRecordItemModel> records;

    /**
     * Starts as true, so the first reply replaces the list and failures before it take the refresh
     * branch.
     */
    private boolean refreshing = true;

    @Override
    protected void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);

    }

    @Override
    public void loadFrom(String orderId) {
        this.orderId = orderId;
        view.getLoadingView().setIsLockContent(false);
        loadRecords(true);
    }

    private void loadRecords(boolean showLoading) {
        // When not refreshing, an empty cursor means the last page was reached, so no request is
        // sent.
        if (!refreshing && TextUtils.isEmpty(orderId)) {
            return;
        }
        // The view acts as the ContextProvider, and the loading view is only passed when
        // showLoading is set.
        model.requestRecords(view, showLoading ? view.getLoadingView() : null, orderId, this);
    }

    @Override
    protected void loadMore() {
        loadRecords(false);
    }

    @Override
    protected void pullDownRefresh() {
        refreshing = true;
        // Clears the cursor so that the request starts over from the top.
        orderId = "";
        loadRecords(false);
    }

    @Override
    public void onFail(int requestCode, String code, String msg, BaseResponseModel originalData) {
        // Stops the footer's loading state first; the branches below then set its final state.
        view.getAdapter().loadMoreComplete();
        if (!refreshing) {
            // During load-more, code 449 ends paging. With 20 or more items shown this calls
            // loadMoreEnd(); with fewer, for example 7, it calls loadMoreEnd(true).
            if (String.valueOf(449).equals(code)) {
                if (view.getAdapter().getData().size() >= 20) {
                    view.getAdapter().loadMoreEnd();
                } else {
                    view.getAdapter().loadMoreEnd(true);
                }
            } else {
                view.getAdapter().loadMoreFail();
            }
        } else {
            view.dismissPullDownRefresh();
            // The toast appears only over content that is already shown. The retry button set
            // below reloads with the loading view and the current cursor.
            if (view.getLoadingView().isContentShown()) {
                ToastUtil.show(msg);
            }
            view.getLoadingView().setOnErrorButtonClickListener(getContext().getString(R.string.layoutLoadingViewErrorButton),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRecords(true);
                    }
                });
        }
        FileLogger.error("手机充值记录加载失败", msg);
    }

    @Override
    public void onSuccess(int requestCode, BaseResponseModel object) {
        view.dismissPullDownRefresh();
        TFWRechargeRecordListResponseModel response = (TFWRechargeRecordListResponseModel) object;
        ArrayList<TFWRechargeRecordListResponseModel.TFWRechargeRecordListModel.TFWRechargeRecordItemModel> list = response.getData().getList();
        if (list != null && list.size() > 0) {
            // The cursor moves to the last record's order_id. An empty or null list clears it,
            // which ends paging.
            orderId = list.get(list.size() - 1).getOrder_id();
        } else {
            orderId = "";
        }
        showRecords(response);
    }

    private void showRecords(TFWRechargeRecordListResponseModel response) {
        ArrayList<TFWRechargeRecordListResponseModel.TFWRechargeRecordListModel.TFWRechargeRecordItemModel> list = response.getData().getList();
        // If the cursor is empty, size() is never evaluated, so a null list still reaches
        // refreshView. A page of 20 with a cursor leaves load-more open, while a page of 12 ends
        // it.
        if (TextUtils.isEmpty(orderId) || list.size() < 20) {
            if (view.getAdapter().getData().size() >= 20) {
                view.getAdapter().loadMoreEnd();
            } else {
                view.getAdapter().loadMoreEnd(true);
            }
        } else {
            view.getAdapter().loadMoreComplete();
        }
        view.refreshView(refreshing, list);
        // Cleared only after the first page is shown, so later loads and failures are handled as
        // load-more.
        refreshing = false;
    }
}

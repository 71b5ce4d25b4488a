/*
 * Presenter for the paged bill list, acting as the single callback for every page request.
 * loadBills fixes the context and status and starts at page 0 with the loading view. Pull-down
 * refresh and load-more reuse that context and status, so loadBills has to run first. pageIndex
 * tracks the page in flight and is stepped back on a retryable later-page failure. The callbacks
 * drive the adapter's load-more state and the empty or error state of the loading view.
 */
package com.draleno.transfarwallet.presenter.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.MonthAccountModel;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.transfarwallet.model.response.TFWBillListResponseModel;
import com.draleno.transfarwallet.ui.bill.TFWBillListFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class BillListPresenterImpl extends BillListContract.BillListPresenter<BillListModelImpl, TFWBillListFragment> implements SimpleCallback {

    /**
     * Created in bindContext, cleared whenever paging restarts at page 0 and set to null in
     * onDestroy; every use is guarded against null.
     */
    private ArrayList<MonthAccountModel> monthAccounts;
    private int pageIndex = 0;
    private String status;
    private ContextProvider requestContext;

    @Override
    protected void loadMore() {
        // Incremented before the request; a retryable failure steps pageIndex back.
        pageIndex++;
        loadPage(false);
    }
    @Override
    protected void pullDownRefresh() {
        pageIndex = 0;
        if (monthAccounts != null) {
            monthAccounts.clear();
        }
        loadPage(false);
    }

    @Override
    protected void bindContext(Context contexts, Bundle bundle) {
        super.bindContext(contexts, bundle);
        monthAccounts = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (monthAccounts != null) {
            monthAccounts.clear();
            monthAccounts = null;
        }
    }

    @Override
    public void loadBills(ContextProvider context, String status) {
        if (monthAccounts != null) {
            monthAccounts.clear();
        }
        requestContext = context;
        this.status = status;
        pageIndex = 0;
        mView.getLoadingView().setIsLockContent(false);
        loadPage(true);
    }

    private void loadPage(boolean showLoading) {
        // Only the first load and its retry pass the loading view; refresh and load-more pass null
        // instead.
        mModel.requestBills(requestContext, showLoading ? mView.getLoadingView() : null, pageIndex, status, this);
    }

    @Override
    public void onFail(int statusCode, String errorCode, String errMsg, BaseResponseModel response) {
        mView.getAdapter().loadMoreComplete();
        // Failures on a later page only affect load-more: errorCode 449 ends paging and leaves
        // pageIndex as is, and any other code steps pageIndex back so the same page is requested
        // again.
        if (pageIndex > 0) {
            if (String.valueOf(String.valueOf(449)).equals(errorCode)) {
                mView.getAdapter().loadMoreEnd();
            } else {
                pageIndex--;
                mView.getAdapter().loadMoreFail();
            }
        } else {
            mView.dismissPullDownRefresh();
            // On page 0 the message checked here is treated as an empty result: the adapter is
            // cleared and the empty image is shown with the message.
            if ("没有记录".equals(errMsg)) {
                mView.getAdapter().setNewData((List) null);
                mView.getLoadingView().setIsLockContent(false);
                mView.getLoadingView().showEmpty(ResourcesCompat.getDrawable(mView.getResources(), R.mipmap.balance_none_img, null), errMsg, null);
            } else {
                // Other first-page failures are toasted only while the loading view is loading,
                // and its error button then retries the same page with the loading view.
                if (mView.getLoadingView().isLoading()) {
                    ToastUtil.show(errMsg);
                    mView.getLoadingView().setOnErrorButtonClickListener(getContext().getString(R.string.layoutLoadingViewErrorButton), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, BaseResponseModel response) {
        mView.dismissPullDownRefresh();
        ArrayList<TFWBillListItemModel> list = ((TFWBillListResponseModel) response).getBillList();
        showBills(list);
    }

    private void showBills(ArrayList<TFWBillListItemModel> list) {
        ((TFWBillListFragment) mView).refreshView(pageIndex, list);
        mView.getAdapter().loadMoreComplete();
        // A page shorter than 25, the model's page size, ends load-more: 24 items stop paging, 25
        // allow another request, and a null or empty list also stops.
        if (list == null || list.isEmpty() || list.size() < 25) {
            mView.getAdapter().loadMoreEnd();
        }
    }
}

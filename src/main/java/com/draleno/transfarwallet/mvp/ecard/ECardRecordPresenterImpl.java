/*
 * Pages through a recharge card's usage records. loadRecords stores the card number and context,
 * resets to page 0 and fetches through the loading view; pull-down refresh resets the page and
 * loadMore advances it, and both of these fetch without the loading view. This presenter is the
 * callback for every request, so onSuccess and onFail read the shared page counter to choose
 * between first-page and load-more handling. loadRecords must run first, because loadPage uses the
 * stored context and card number.
 */
package com.draleno.transfarwallet.mvp.ecard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWECardRecordResponseModel;
import com.draleno.transfarwallet.ui.ecard.TFWECardRecordFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

import java.util.ArrayList;

/**
 * 功能作用: 充值卡使用记录
 **/

public class ECardRecordPresenterImpl extends ECardRecordContract.ECardRecordPresenter<ECardRecordModelImpl, TFWECardRecordFragment> implements SimpleCallback {

    /**
     * Zero-based page index. It is incremented only before a load-more request and stepped back
     * when that request fails with any code other than 449.
     */
    private int page = 0;// 初始化分页
    private ArrayList<TFWECardRecordResponseModel.TFWECardRecordItemModel> items;
    private ContextProvider user;
    private static String keyword;

    @Override
    protected void loadMore() {
        // Advanced before the request so the model computes the next offset, e.g. page 1 gives
        // offset 20.
        page += 1;
        loadPage(false);

    }

    @Override
    protected void pullDownRefresh() {
        // Refresh clears the kept items and restarts at page 0 without the loading view.
        page = 0;
        if (items != null) {
            items.clear();
        }
        loadPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onSuccess(int statuscode, BaseResponseModel baseResponseModel) {


        mView.dismissPullDownRefresh();
        showRecords((TFWECardRecordResponseModel) baseResponseModel);
    }

    @Override
    public void onFail(int statuscode, String errorCode, String errorMsg,
                       BaseResponseModel baseResponseModel) {
        mView.getAdapter().loadMoreComplete();
        // A page above zero means a load-more request failed; page 0 means the first load or a
        // refresh failed.
        if (page > 0) {
            if (String.valueOf(449).equals(errorCode)) {
                mView.getAdapter().loadMoreEnd();// 错误码449时结束加载更多
            } else {
                // Rolls the counter back so the next load-more retries the same page, e.g. a
                // failed page 2 returns to 1 and the retry asks for 2 again.
                page -= 1;
                mView.getAdapter().loadMoreFail();
            }
        } else {
            mView.dismissPullDownRefresh();
            if (mView.getLoadingView().isShowing())
                ToastUtil.show(errorMsg);
            // The error button reloads the first page through the loading view; page is already 0
            // in this branch.
            mView.getLoadingView().setOnErrorButtonClickListener(getContext().getString(R.string.layoutLoadingViewErrorButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage(true);
                }
            });
        }
    }

    private void showRecords(TFWECardRecordResponseModel responseModel) {
        ArrayList<TFWECardRecordResponseModel.TFWECardRecordItemModel> data1 = responseModel.getData();
        mView.refreshView(page, data1);
        mView.getAdapter().loadMoreComplete();
        // A page shorter than 20 records, the page size the model uses, means there is no more
        // data, so load-more is turned off; e.g. 13 records ends paging, while exactly 20 keeps it
        // on.
        if (data1 == null || data1.isEmpty() || data1.size() < 20)
            mView.getAdapter().loadMoreEnd();// 数据为空或者小于20就禁用掉‘可能还有数据’

    }

    @Override
    public void loadRecords(final ContextProvider mContext, String cardno) {

        if (items != null) {
            items.clear();
        }
        this.keyword = cardno;
        this.user = mContext;
        page = 0;
        mView.getLoadingView().setIsLockContent(false);
        loadPage(true);
    }

    private void loadPage(boolean isinit) {
        // Only an initial load passes the loading view; refresh and load-more pass null.
        mModel.requestRecords(user, isinit ? mView.getLoadingView() : null, page, keyword, this);
    }

    @Override
    protected void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        items = new ArrayList<TFWECardRecordResponseModel.TFWECardRecordItemModel>();

    }


}

/*
 * Declares the MVP contract for the paged recharge-record list. The view adds a list update and
 * access to its adapter on top of RefreshView. The model fetches one page, keyed by an orderId
 * cursor, and the presenter adds loadFrom to RefreshPresenter's refresh and load-more hooks.
 */
package com.draleno.transfarwallet.recharge;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWRechargeRecordListResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.mvpapp.RefreshPresenter;
import com.bradeno.library.mvpapp.RefreshView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;

public interface RechargeRecordContract {
    interface RechargeRecordView extends RefreshView {
        /**
         * isFirstPage tells the view whether to replace its list or add the page to the end.
         */
        void refreshView(boolean isFirstPage,
                ArrayList<TFWRechargeRecordListResponseModel.TFWRechargeRecordListModel.TFWRechargeRecordItemModel> list);

        /**
         * The presenter uses this adapter to set the load-more footer state and to count the items
         * already shown.
         */
        com.chad.library.adapter.base.BaseQuickAdapter getAdapter();
    }

    interface RechargeRecordModel extends MvpModel {
        /**
         * layoutLoadingView may be null, in which case the request runs without a loading view.
         */
        void requestRecords(ContextProvider contextProvider, LayoutLoadingView layoutLoadingView, String orderId, SimpleCallback callback);

    }

    abstract class RechargeRecordPresenter<M extends RechargeRecordModel, V extends RechargeRecordView> extends
        RefreshPresenter<M, V> {
        public abstract void loadFrom(String orderId);
    }
}

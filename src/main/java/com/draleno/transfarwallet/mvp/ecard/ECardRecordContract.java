/*
 * Defines the MVP contract for paged recharge-card usage records. The view is a refreshable list
 * that exposes its BaseQuickAdapter and receives each page together with its index. The model
 * fetches one page for a card number, optionally through a loading view. The abstract presenter,
 * built on RefreshPresenter, starts loading for a given card.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWECardRecordResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.mvpapp.RefreshPresenter;
import com.bradeno.library.mvpapp.RefreshView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;

/**
 * 功能作用: 充值卡使用记录ECardRecordContract
 **/

public interface ECardRecordContract {

    interface ECardRecordView extends RefreshView {
        com.chad.library.adapter.base.BaseQuickAdapter getAdapter();

        void refreshView(int page, ArrayList<TFWECardRecordResponseModel.TFWECardRecordItemModel> models);

    }


    interface ECardRecordModel extends MvpModel {
        void requestRecords(ContextProvider mContext, LayoutLoadingView loadingView,int page, String cardno, final SimpleCallback callback);

    }


    abstract class ECardRecordPresenter<M extends ECardRecordModel, V extends ECardRecordView> extends RefreshPresenter<M, V>  {
        /**
         * 获取记录
         *
         */
        public abstract void loadRecords(final ContextProvider mContext, String cardno);

    }
}

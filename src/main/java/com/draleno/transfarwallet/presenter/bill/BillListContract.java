/*
 * Contract for the paged bill list. The presenter loads bills for one status, the model fetches
 * one page of them, and the view shows each page through a quick adapter that also drives
 * load-more.
 */
package com.draleno.transfarwallet.presenter.bill;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.mvpapp.RefreshPresenter;
import com.bradeno.library.mvpapp.RefreshView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;

public interface BillListContract {

    public abstract class BillListPresenter<M extends BillListModel, V extends BillListView> extends RefreshPresenter<M, V> {

        public abstract void loadBills(ContextProvider context, String status);

    }

    public interface BillListModel extends MvpModel {

        /**
         * pageIndex is zero-based; BillListModelImpl turns it into an offset of pageIndex times
         * 25.
         */
        void requestBills(ContextProvider context,LayoutLoadingView loadingView, int pageIndex, String status, SimpleCallback callback);

    }

    public interface BillListView extends RefreshView {

        com.chad.library.adapter.base.BaseQuickAdapter getAdapter();

        void refreshView(int pageIndex, ArrayList<TFWBillListItemModel> list);

    }

}

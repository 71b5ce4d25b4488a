/*
 * Defines the three roles of the bill detail screen as one contract. The view shows a bill, the
 * counterparty's phone details, a profile image and the bill's record list, and switches between a
 * loading state and content. The model issues the three network requests, each answering through a
 * SimpleCallback. The presenter pairs each load method with one model request and routes the
 * result to the view.
 */
package com.draleno.transfarwallet.presenter.bill;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.entity.PartyInfo;
import com.bradeno.wallet.library.model.entity.TFWCashRecordResponseModel;
import com.bradeno.wallet.library.model.entity.emun.BillType;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;

public interface BillContract {

    public interface BillView extends MvpView {

        void refreshView(BillType billType, TFWBillListItemModel billItem);

        void refreshPhonenumberView(PartyInfo model);

        void refreshImagePhoto(String imgUrl, TFWBillListItemModel billItem);

        void refreshContentAndName(ArrayList<TFWCashRecordResponseModel.CashRecordInfo> list);

        void showContent();

        void showLoing();
    }

    public interface BillModel extends MvpModel {

        void requestRecords(ContextProvider context, String billno, SimpleCallback callback);

        void requestPartyInfo(ContextProvider context, String party, SimpleCallback callback);

        void requestHeadImage(ContextProvider context, String partyID, SimpleCallback callback);
    }

    /**
     * loadRecords and loadHeadImage take no ContextProvider, so an implementation has to supply
     * one itself; BillDetailPresenter passes its view.
     */
    public abstract class BillPresenter<M extends BillModel, V extends BillView> extends BasePresenter<M, V> {
        public abstract void loadRecords(String billno);

        public abstract void loadPartyInfo(ContextProvider context, String partyId);

        public abstract void loadHeadImage(String partyId);
    }
}

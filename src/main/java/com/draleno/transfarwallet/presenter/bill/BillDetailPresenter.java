/*
 * Presenter for the bill detail screen. When bound, it reads the bill and its type from the
 * screen's arguments. It then serves three independent loads: the bill's records, the
 * counterparty's party info and their profile image. Each load hands BillModelImpl an anonymous
 * callback that updates TFWBillDatialFragment, and each callback that ends a load calls
 * showContent to clear the loading state set by showLoing. billItem is kept from binding so the
 * image result can be shown against the same bill.
 */
package com.draleno.transfarwallet.presenter.bill;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.transfarwallet.model.response.TFWPartyInforResponseModel;
import com.draleno.transfarwallet.model.response.TFWUserHeadInforResponseModel;
import com.draleno.transfarwallet.ui.bill.TFWBillDatialFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.entity.TFWCashRecordResponseModel;
import com.bradeno.wallet.library.model.entity.emun.BillType;

import java.util.ArrayList;
import java.util.List;

public class BillDetailPresenter extends BillContract.BillPresenter<BillModelImpl, TFWBillDatialFragment> {

    /**
     * Set only in bindContext; it stays null when no bundle was passed, and is later handed to
     * refreshImagePhoto.
     */
    private TFWBillListItemModel billItem;
    private BillType billType;

    @Override
    protected void bindContext(Context contexts, Bundle bundle) {
        super.bindContext(contexts, bundle);
        if (bundle != null) {
            // Both values are read with their class's simple name as the key, so the caller must
            // store them under the same keys; a missing key yields null, which reaches refreshView
            // unchanged.
            billType = (BillType) bundle.getSerializable(BillType.class.getSimpleName());
            billItem = (TFWBillListItemModel) bundle.getSerializable(TFWBillListItemModel.class.getSimpleName());
            // mView is used here, so the view must already be attached when bindContext runs.
            mView.refreshView(billType, billItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadRecords(String billno) {
        mView.showLoing();
        mModel.requestRecords(mView, billno, new SimpleCallback() {
            @Override
            public void onFail(int statusCode, String errorCode, String errMsg, BaseResponseModel response) {
                // One specific errMsg is not toasted, so that case ends silently with the content
                // shown; every other failure is toasted.
                if (!"没有记录".equals(errMsg)) {
                    ToastUtil.show(errMsg);
                }
                mView.showContent();
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel response) {
                mView.showContent();
                TFWCashRecordResponseModel model = (TFWCashRecordResponseModel) response;
                // A null response only clears the loading state; the list, possibly null, goes to
                // the view unchanged.
                if (model != null) {
                    ArrayList<TFWCashRecordResponseModel.CashRecordInfo> list = model.getData();
                    mView.refreshContentAndName(list);
                }
            }
        });
    }

    @Override
    public void loadPartyInfo(ContextProvider context, final String partyId) {
        // The model makes no request for an empty party id, so no callback would hide the loading.
        if (!TextUtils.isEmpty(partyId)) {
            mView.showLoing();
        }
        mModel.requestPartyInfo(context, partyId, new SimpleCallback() {
            @Override
            public void onFail(int statusCode, String errorCode, String errMsg, BaseResponseModel response) {
                ToastUtil.show(errMsg);
                mView.showContent();
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel response) {
                TFWPartyInforResponseModel model = (TFWPartyInforResponseModel) response;
                mView.showContent();
                // When the response carries no data, loading is still cleared but the phone view
                // is not refreshed.
                if (model.getData() != null) {
                    mView.refreshPhonenumberView(model.getData());
                }
            }
        });
    }

    @Override
    public void loadHeadImage(String partyId) {
        // Unlike the other loads, this one does not call showLoing first, and it calls showContent
        // only when a matching image is found.
        mModel.requestHeadImage(mView, partyId, new SimpleCallback() {
            @Override
            public void onFail(int statusCode, String errorCode, String errMsg, BaseResponseModel response) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel response) {
                List<TFWUserHeadInforResponseModel.TFWImageInfor> list = ((TFWUserHeadInforResponseModel) response).getData();
                for (TFWUserHeadInforResponseModel.TFWImageInfor image : list) {
                    // Only the first image whose key name equals the same literal that
                    // BillModelImpl requests is shown; if none matches, the view is left
                    // unchanged.
                    if ("个性头像".equals(image.getKeyname())) {
                        mView.showContent();
                        mView.refreshImagePhoto(image.getUrl(), billItem);
                        break;
                    }
                }

            }
        });
    }

}

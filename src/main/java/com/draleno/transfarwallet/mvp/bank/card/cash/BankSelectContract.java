/*
 * Binds the bank-selection screen: an empty model marker, a view that can refresh its list and
 * expose its adapter, and a presenter base built on RefreshPresenter for pull-down refresh.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import com.draleno.transfarwallet.model.entity.TFWBankImgNameInfo;
import com.bradeno.library.mvpapp.RefreshPresenter;
import com.bradeno.library.mvpapp.RefreshView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;

public interface BankSelectContract {
    interface BankSelectModel extends MvpModel {

    }
    interface BankSelectView extends RefreshView {

        void refreshView(ArrayList<TFWBankImgNameInfo> list);

        /**
         * Exposed so the presenter can set load-more state, as
         * BankSelectFragmentPresenter.initModel does.
         */
        com.chad.library.adapter.base.BaseQuickAdapter getAdapter();


    }
    abstract class BankSelectPresenter<M extends BankSelectModel, V extends BankSelectView> extends
            RefreshPresenter<M,V> {
    }
}

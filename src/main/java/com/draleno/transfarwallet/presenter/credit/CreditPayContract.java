/*
 * Contract for the credit card entry screen; the model and view add nothing to their bases.
 */
package com.draleno.transfarwallet.presenter.credit;

import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

public interface CreditPayContract {

    public interface CreditPayModel extends MvpModel {
    }

    public interface CreditPayView extends MvpView {
    }

    public abstract class CreditPayBasePresenter<M extends CreditPayModel, V extends CreditPayView> extends BasePresenter<M, V> {

        /**
         * CreditPayPresenter calls this from its constructor.
         */
        abstract void initModel();
    }
}

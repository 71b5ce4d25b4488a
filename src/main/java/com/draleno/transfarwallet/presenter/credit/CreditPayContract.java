package com.draleno.transfarwallet.presenter.credit;

import com.bradeno.wallet.library.mvpapp.BaseMvpActivityPresenter;
import com.bradeno.wallet.library.mvpapp.MvpActivityView;
import com.bradeno.wallet.library.mvpapp.MvpModel;

/**
 * Types for the credit card expiry-date and bind screen.
 */
public interface CreditPayContract {

    public interface CreditPayModel extends MvpModel {
    }

    public interface CreditPayView extends MvpActivityView {
    }

    public abstract class CreditPayBasePresenter<M extends CreditPayModel, V extends CreditPayView> extends BaseMvpActivityPresenter<M, V> {

        abstract void initModel();
    }
}

package com.draleno.transfarwallet.mvp.bank.card.cash;

import com.bradeno.wallet.library.mvpapp.BaseMvpActivityPresenter;
import com.bradeno.wallet.library.mvpapp.MvpActivityView;
import com.bradeno.wallet.library.mvpapp.MvpModel;

/**
 * Contract that groups the model, view and presenter types for the cash card binding screen; all
 * three are empty markers.
 */
public interface CashContract {
    interface CashModel extends MvpModel {
    }
    interface CashView extends MvpActivityView {
    }
    abstract class CashPresenter<M extends CashModel, V extends CashView> extends
            BaseMvpActivityPresenter<M,V> {
    }
}

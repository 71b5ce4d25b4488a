package com.draleno.transfarwallet.mvp.bank.card.cash;

import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

/**
 * Contract that groups the model, view and presenter types for the cash card binding screen; all
 * three are empty markers.
 */
public interface CashContract {
    interface CashModel extends MvpModel {
    }
    interface CashView extends MvpView {
    }
    abstract class CashPresenter<M extends CashModel, V extends CashView> extends
            BasePresenter<M,V> {
    }
}

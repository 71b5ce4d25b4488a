/*
 * Contract for binding a credit card with an SMS code: the model and view interfaces add nothing
 * to their bases, and the presenter declares the two steps.
 */
package com.draleno.transfarwallet.presenter.credit;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

public interface CreditContract {

    public interface CreditModel extends MvpModel {
    }

    public interface CreditView extends MvpView {
    }

    public abstract class CreditPresenter<M extends CreditModel, V extends CreditView> extends BasePresenter<M, V> {

        /**
         * Both methods are package-private and abstract, so only presenters in this package can
         * implement them.
         */
        abstract void sendSmsCode(ContextProvider context, String bankbusinessnumber, String verifycode1, String verifycode2);

        abstract void bindCard(ContextProvider context, TFWBankCardBindResponseModel.TFWBankCardBindModel bankcard, String smscode);
    }
}

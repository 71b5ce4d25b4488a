/*
 * Declares the MVP contract for mobile top-up. The view receives a product list or an order
 * response, the model interface adds nothing to MvpModel, and the presenter must provide the two
 * loads that produce those responses.
 */
package com.draleno.transfarwallet.recharge;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileResponseModel;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

public interface MobileRechargeContract {
    interface MobileRechargeView extends MvpView {
        void refreshProductListView(TFWRechargeMobileResponseModel response);

        void refreshChargeOrderView(TFWRechargeMobileOrderResponseModel response);
    }

    interface MobileRechargeModel extends MvpModel {
    }

    abstract class MobileRechargePresenter<M extends MobileRechargeModel, V extends MobileRechargeView> extends
        BasePresenter<M, V> {
        /**
         * Fetches the top-up products for the given phone number; the result should reach
         * refreshProductListView.
         */
        public abstract void loadProductList(ContextProvider contextProvider, String phone);

        /**
         * Places a top-up order; the result should reach refreshChargeOrderView.
         */
        public abstract void loadChargeOrder(ContextProvider contextProvider, String mobile, String id);
    }
}

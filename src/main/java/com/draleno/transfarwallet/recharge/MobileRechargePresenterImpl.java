/*
 * Drives the mobile top-up screen, acting as the SimpleCallback for both of its requests. Both
 * load methods hand this object to the model, so every reply comes back through the same
 * onSuccess. That method picks the view update by the response's runtime type. Failures are only
 * logged and nothing is shown to the view.
 */
package com.draleno.transfarwallet.recharge;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileResponseModel;
import com.draleno.transfarwallet.ui.recharge.TFWRechargeMobileFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

import java.util.ArrayList;

public class MobileRechargePresenterImpl extends
    MobileRechargeContract.MobileRechargePresenter<MobileRechargeModelImpl, TFWRechargeMobileFragment> implements SimpleCallback {

    private ArrayList<TFWRechargeMobileResponseModel.RechargeMobileProductModel.RechargeMobileItemModel> productList;

    @Override
    public void loadProductList(ContextProvider contextProvider, String mobile) {
        // Passing this as the callback means the product and order replies share one onSuccess and
        // are told apart only by type.
        model.requestProductList(contextProvider, mobile, this);
    }

    @Override
    public void loadChargeOrder(ContextProvider contextProvider, String mobile, String id) {
        model.requestChargeOrder(contextProvider, mobile, id, this);
    }

    @Override
    public void onFail(int requestCode, String code, String msg, BaseResponseModel originalData) {
        // The view is not told about failures, so any loading state it shows stays as it is.
        FileLogger.error(msg);
    }

    @Override
    public void onSuccess(int requestCode, BaseResponseModel object) {
        if (object instanceof TFWRechargeMobileResponseModel) {
            TFWRechargeMobileResponseModel response = (TFWRechargeMobileResponseModel) object;
            view.refreshProductListView(response);
        } else {
            TFWRechargeMobileOrderResponseModel response = (TFWRechargeMobileOrderResponseModel) object;
            view.refreshChargeOrderView(response);
        }
    }
}

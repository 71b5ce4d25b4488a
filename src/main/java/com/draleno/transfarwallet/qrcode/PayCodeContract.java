/*
 * Declares the MVP wiring of the payment-code screen: a model that issues wallet network requests
 * and keeps generated codes in a local cache, a view that receives pay ways, account data and the
 * code to display, and an abstract presenter bound to both through BasePresenter. Network results
 * come back through the SimpleCallback passed to each model request, so the presenter receives
 * them asynchronously rather than as return values.
 */
package com.draleno.transfarwallet.qrcode;

import android.content.Context;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.entity.PayWayInfo;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款码页面的协议类
 */
public interface PayCodeContract {
    interface PayCodeModel extends MvpModel {
        void requestRechargeCode(ContextProvider contextProvider, SimpleCallback callback);

        void requestCodeWithAmount(ContextProvider contextProvider, String count, SimpleCallback callback);

        void requestDefaultCode(ContextProvider contextProvider, String channel, SimpleCallback callback);

        void requestCode(ContextProvider contextProvider, SimpleCallback callback);

        void submitPayment(ContextProvider contextProvider, String partyId, String accountNumber, String partyTo, String paymentType,
                           String paymentpassword, String fingerId, String verifyCode, SimpleCallback callback);


        /**
         * Storing codes also records the save time that getLastCodeTime later returns; the
         * presenter compares that time with its validity window.
         */
        void saveCachedCodes(Context context, ArrayList<String> content);

        void savePayWay(PayWayInfo payWayInfo);

        /**
         * The shown implementation returns an empty list rather than null when nothing is cached.
         */
        List<String> loadCachedCodes(Context context);

        long getLastCodeTime(Context context);
    }

    interface PayCodeView extends MvpView {
        void loadPayWay(ArrayList<PayWayInfo> payWays, PayWayInfo payWay);

        void setPopupView();

        void initPayWay(PayWayInfo payWayInfo);

        void showHelp();

        void showOneCode();

        void showQRCodeImg(String code);

        void loadAccountInfo(TFWAccountInofrResponseModel.AccountInofrResult data);

        void showBalance(String balance);

        void initCodeView(String currentCode);

        void initDialog(String partyType);

        void initPartyType(String partyType);
    }

    /**
     * Subclasses need bindContext called before the other methods, because every request uses the
     * context provider it stores.
     */
    abstract class PayCodePresenter<M extends PayCodeModel, V extends PayCodeView>
            extends BasePresenter<M, V> {
        public abstract void bindContext(ContextProvider hostContext);

        public abstract void refreshPayWay();

        public abstract void selectPayWay(int position);

        public abstract void initModel();

        public abstract void refreshCode();

        public abstract void verifyPassword(String psd, String fingerId);

        public abstract void fetchQrCodes();

    }
}

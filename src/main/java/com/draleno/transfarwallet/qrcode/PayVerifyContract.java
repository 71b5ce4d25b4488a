/*
 * Declares the MVP wiring of the payment verification step: a model call that submits the
 * consume-payment request, a view that only shows the phone number, and an abstract presenter with
 * the submit entry points.
 */
package com.draleno.transfarwallet.qrcode;

import com.draleno.android.net.request.ContextProvider;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

/**
 * 付款验证页面的协议类
 */
public interface PayVerifyContract {
    interface PayVerifyModel extends MvpModel {
        /**
         * 发起支付验证
         * @param contextProvider
         * @param partyId 消费账户
         * @param accountNumber 消费账号
         * @param partyTo 收款方
         * @param paymentType 支付类型
         * @param paymentpassword 支付密码
         * @param fingerId 指纹值
         * @param verifyCode 验证码
         * @param callback
         */
        void verifyPayment(ContextProvider contextProvider, String partyId, String accountNumber, String partyTo, String paymentType,
                           String paymentpassword, String fingerId, String verifyCode, SimpleCallback callback);
    }

    interface PayVerifyView extends MvpView {
        void initPhoneNumber(String phoneNumber);
    }

    abstract class PayVerifyPresenter<M extends PayVerifyModel, V extends PayVerifyView>
            extends BasePresenter<M, V> {
        /**
         * Must run before the submit methods, since their requests use the stored provider.
         */
        public abstract void bindContext(ContextProvider contextProvider);

        public abstract void initModel();

        /**
         * In the shown implementation the first argument becomes the payment type and the second
         * the verification code.
         */
        public abstract void submitVerification(String paymentType, String shortMessageCode);

        /**
         * The shown implementation sends its argument as the verification code with payment type
         * "02", despite the parameter name.
         */
        public abstract void submitPassword(String paymentType);
    }
}

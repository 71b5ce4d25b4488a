/*
 * Submits the consume-payment verification using details passed in the launch extras and, after a
 * successful password submission, waits about two seconds before opening the payment processing
 * page. A background thread counts down from 3 and posts each remaining value to countdownHandler,
 * which runs on the looper of the thread that created the presenter. At zero it opens
 * TFWQRCodeProcessFragment and finishes with RESULT_OK unless AccountState.loaded has become true.
 * Failures show the server message.
 */
package com.draleno.transfarwallet.qrcode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.paycode.TFWQRCodeProcessFragment;
import com.draleno.transfarwallet.ui.paycode.TFWQRCodeVertifyFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ResponseCallback;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.PayResultInfo;

/**
 * 付款验证页面的Presenter实现
 */

public class PayVerifyPresenterImpl extends PayVerifyContract.PayVerifyPresenter<PayVerifyModelImpl, TFWQRCodeVertifyFragment>
        implements SimpleCallback, ResponseCallback {

    /**
     * Set in bindContext and passed to every verification request.
     */
    ContextProvider hostContext;

    Activity activity;
    private PayResultInfo payResult;
    private String phoneNumber;
    /**
     * Copied from the extras and sent as the payment password with every submission; fingerId is
     * handled the same way.
     */
    private String password;
    private String fingerId;
    private String businessNumber;

    /**
     * Decremented by the worker thread: messages carry 2, 1 and 0, one second apart, so the zero
     * arrives about two seconds after the thread starts. Nothing here resets it.
     */
    private int countdown = 3;

    /**
     * Set only by submitPassword, so onSuccess starts the countdown only for a password submission
     * and not for the type "03" request sent from initModel.
     */
    private boolean verifying = false;

    @Override
    protected void onCreate(Context context, Bundle extras) {
        super.onCreate(context, extras);

        // Without extras every field stays null; with extras, payResult must be present because
        // its business number is read next.
        if (extras != null) {
            payResult = (PayResultInfo) extras.getSerializable("payResultInfo");
            phoneNumber = extras.getString("phoneNumber");
            password = extras.getString("password");
            fingerId = extras.getString("fingerid");

            businessNumber = payResult.getBusinessnumber();

            mView.initPhoneNumber(phoneNumber);
        }
    }

    /**
     * The first call only marks resumed; each later call resubmits with payment type "03" and an
     * empty code.
     */
    @Override
    public void initModel() {
        if (resumed) {
            submitVerification("03", "");
        }
        resumed = true;
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop below posts to countdownHandler, not to this thread's looper, which is quit
            // before Looper.loop so the thread ends after the countdown.
            Looper.prepare();
            while (countdown > 0) {
                try {
                    countdown--;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = countdown;
                    countdownHandler.sendMessage(message);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        }
    };

    /**
     * Declared here but first read by initModel.
     */
    private boolean resumed = false;//首次调用时不发送验证

    @Override
    public void onLoadCache(int i, BaseResponseModel baseResponseModel) {
    }

    @Override
    public void onFail(int i, String s, String message, BaseResponseModel baseResponseModel) {
        // Clearing verifying means a later success of the same request will not start the
        // countdown.
        verifying = false;
        ToastUtil.show(message);
        // The code "BS_E0052" also closes the screen; other codes leave it open for another try.
        if ("BS_E0052".equals(s)) {
            activity.finish();
        }
    }

    @Override
    public void onSuccess(int i, BaseResponseModel baseResponseModel) {
        // Acts only on the consume-pay reply while a password submission is pending, and clears
        // the flag so a duplicate reply starts no second thread.
        if (i == R.string.url_prepare_consumepay && verifying) {
            verifying = false;

            // Both flags are reset before the countdown; the handler checks loaded at zero and
            // sets refreshing when it moves on.
            AccountState.loaded = false;
            AccountState.refreshing = false;

            new Thread(countdownRunnable).start();
        }
    }

    //倒计时
    Handler countdownHandler = new Handler() {
        // Ignores every message except what == 1 with arg1 == 0; even then, if AccountState.loaded
        // is true, nothing happens and the screen stays.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int totalSecond = msg.arg1;
                if (totalSecond == 0) {
                    if (!AccountState.loaded) {
                        AccountState.refreshing = true;
                        //跳转到支付处理页面
                        ActivityLauncher.launch(activity, TFWQRCodeProcessFragment.class);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The argument travels as the verification code with payment type "02"; the password sent
     * alongside it is the one from the extras.
     */
    @Override
    public void submitPassword(String password) {
        verifying = true;
        submitVerification("02", password);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 验证
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void submitVerification(String paymentType, String code) {
        // Uses the business number, password and fingerId captured in onCreate plus the current
        // user's party id and account number; the reply comes back to onSuccess or onFail.
        mModel.verifyPayment(hostContext, UserPrefs.getPartyId(), UserPrefs.getAccountNumber(), businessNumber,
                paymentType, password, fingerId, code, this);
    }

    /**
     * Stores the provider and its current activity; onFail and the handler call finish on that
     * activity, so this must run before any reply arrives.
     */
    @Override
    public void bindContext(ContextProvider contextProvider) {
        this.hostContext = contextProvider;
        activity = hostContext.getCurrContext();
    }
}

/*
 * Drives the payment-code screen. bindContext loads the account's cached codes, registers a local
 * broadcast receiver, starts a 60-second timer and issues the first requests; each timer finish
 * calls refreshCode, which restarts the timer and asks for a fresh batch of 15 codes. showNextCode
 * takes codes one at a time from the front of the queue, stamps the selected pay way's number on
 * the end, shows the code and saves the shorter list. Server replies come back to onSuccess,
 * dispatched by request id, and pay-result broadcasts lead to fingerprint, SMS verification or the
 * result page.
 */
package com.draleno.transfarwallet.qrcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.draleno.android.lazy.net.state.NetWorkUtil;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.base.TFWCommonActivity;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayWayResponseModel;
import com.draleno.transfarwallet.model.response.TFWQRResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.paycode.BalanceFragment;
import com.draleno.transfarwallet.ui.paycode.PayResultActivity;
import com.draleno.transfarwallet.ui.paycode.TFWQRCodeFragment;
import com.draleno.transfarwallet.ui.paycode.TFWQRCodeVertifyFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ResponseCallback;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.ImageUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.PayResultInfo;
import com.bradeno.wallet.library.model.TFWChannelRoutingModel;
import com.bradeno.wallet.library.model.entity.PayWayInfo;
import com.xuelianx.fingerlib.FingerFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 付款码页面的Presenter实现
 */

public class PayCodePresenterImpl extends PayCodeContract.PayCodePresenter<PayCodeModelImpl, TFWQRCodeFragment>
        implements SimpleCallback, ResponseCallback {

    /**
     * Set only in bindContext and used by every request, so bindContext must run before any other
     * presenter method.
     */
    ContextProvider mContextProvider;

    Activity activity;
    /**
     * Queue of unused codes; index 0 is shown next. bindContext swaps in the list loaded from
     * cache, and each new batch replaces its contents.
     */
    private ArrayList<String> qrCodes = new ArrayList<>();
    /**
     * Batch size, sent as the string "15" whenever new codes are requested.
     */
    public final int maxCodeCount = 15;
    /**
     * 20 * 60 * 1000 * 2 = 2,400,000 ms, that is 40 minutes; a cache saved longer ago than this is
     * refetched in showNextCode.
     */
    public long codeValidMillis = 20 * 60 * 1000 * 2;
    /**
     * Read once when countDownTimer is built during field initialisation, so later changes to this
     * field don't change the timer.
     */
    private long timerMillis = 60 * 1000;

    private final int qrSizeLarge = 650;
    private final int qrSizeSmall = 200;
    private final int qrSizeMedium = 304;

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver payResultReceiver;
    private PayWayInfo payWayInfo;
    private ArrayList<PayWayInfo> payWayList = new ArrayList<>();
    /**
     * Replaced by each broadcast; verifyPassword reads its business number, so a broadcast must
     * have set it before a password or fingerprint is submitted.
     */
    private PayResultInfo payResult;
    private String partyType;
    private String phoneNumber;
    private String password = "";
    /**
     * Holds the encrypted fingerprint value after a fingerprint success; it is copied into the SMS
     * verification bundle and then cleared.
     */
    private String fingerId = "";
    public String currentCode = "";//当前付款码

    public String code1Path;
    public String code2Path;


    /**
     * One-shot 60-second timer whose ticks do nothing; onFinish calls refreshCode, which restarts
     * it, so the code rotates about every minute until requestCodes cancels it for lack of both
     * network and cached codes.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(timerMillis, 1000) {

        public void onTick(long l) {

        }

        public void onFinish() {
            refreshCode();
        }
    };

    /**
     * Opens the same TFWCommonActivity screen as a fallback when the fingerprint switch in
     * StaticPrefs is off, the permission is missing, no sensor exists or no fingerprint is
     * enrolled; the fingerprint dialog opens only when every check passes.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkFingerprint() {
        if (!StaticPrefs.getBoolean("isopenfinger", false)) {//开关未打开
            TFWCommonActivity.show(activity, "1");
            return;
        }
        // A result of 0 (PERMISSION_GRANTED) takes this branch; without the permission, the else
        // branch runs.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.USE_FINGERPRINT") == 0) {
            // Errors reported by the helper are ignored here; only the two checks below decide the
            // path.
            com.xuelianx.fingerlib.FingerprintHelper helper = new com.xuelianx.fingerlib.FingerprintHelper(
                    getContext(), new com.xuelianx.fingerlib.FingerprintHelper.ErrorListener() {
                @Override
                public void onError(Throwable t) {
                }
            });

            if (helper.isHardwareDetected()) {
                if (!helper.hasEnrolledFingerprints()) {
                    TFWCommonActivity.show(activity, "1");
                } else {
                    showFingerprintDialog();
                }
            } else {
                TFWCommonActivity.show(activity, "1");
            }
        } else {
            TFWCommonActivity.show(activity, "1");
        }
    }

    /**
     * Reads the party type and the last pay way the user chose; a failed cache read is logged and
     * leaves payWayInfo as it was, which is null on first use.
     */
    private void initPayInfo() {
        //查询是个人还是企业账户
        partyType = UserPrefs.getPartyType();
        try {
            payWayInfo = (PayWayInfo) ObjectCache.get("KEY_PAYWAY_INFO");
        } catch (Exception e) {
            FileLogger.error("获取本地存储对象失败", e);
        }
        mView.initPartyType(partyType);
    }

    /**
     * Listens for two local actions: one asks for payment authentication, handled by the auth type
     * in the broadcast's PayResultInfo, and the other reports success and opens the result page.
     */
    private void registerPayResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.draleno.ACTION_CONSUME_SUCCESS");
        intentFilter.addAction("com.draleno.ACTION_OPEN_PAYPASSWORD");
        payResultReceiver = new BroadcastReceiver() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is read before the action check, so both actions expect a
                // PayResultInfo in the intent.
                payResult = (PayResultInfo) intent.getSerializableExtra("PayResultInfo");
                if (intent.getAction().equals("com.draleno.ACTION_OPEN_PAYPASSWORD")) {
                    // 01：密码认证；02：短信认证

                    //判断支持是否支持指纹支付，若支持，则密码位传空，指纹值前端生成；
                    if ("01".equals(payResult.getAuthtype())) {
                        // An auth type other than "01" or "02" matches neither branch, and the
                        // broadcast is then ignored.
                        checkFingerprint();
                    } else if ("02".equals(payResult.getAuthtype())) {
                        // For the SMS path the broadcast's mobile number wins; an empty one falls
                        // back to the stored user phone.
                        if (!TextUtils.isEmpty(payResult.getMobilenumber())) {
                            phoneNumber = payResult.getMobilenumber();
                        } else {
                            phoneNumber = UserPrefs.getPhoneNumber();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("payResultInfo", payResult);
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("password", password);
                        bundle.putString("fingerid", fingerId);
                        ActivityLauncher.launchForResult(0, activity, TFWQRCodeVertifyFragment.class, bundle);
                        // Cleared after being copied into the bundle so a later SMS request does
                        // not carry a stale fingerprint value.
                        fingerId = "";
                    }
                } else if (intent.getAction().equals("com.draleno.ACTION_CONSUME_SUCCESS")) {
                    PayResultActivity.start(activity, payResult);
                    activity.finishActivity(Activity.RESULT_OK);
                }
            }
        };

        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process arrive.
        LocalBroadcastManager.getInstance(activity).registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * On a recognised fingerprint, derives the device fingerprint key, encrypts it with EncodeUtil
     * and submits it through verifyPassword with an empty password; the fallback opens the same
     * screen as the other non-fingerprint paths.
     */
    private void showFingerprintDialog() {
        FingerFragment fingerFragment = new FingerFragment();
        fingerFragment.show(activity.getFragmentManager(), "fingerFragment");
        fingerFragment.setOnFingerListener(new FingerFragment.OnFingerListener() {
            @Override
            public void onFingerSuccess() {
                fingerId = BalanceMasker.getFingerprintKey(activity);
                fingerId = EncodeUtil.encryptWithFixedIv(fingerId);
                verifyPassword("", fingerId);
            }

            @Override
            public void onFingerFallback() {
                TFWCommonActivity.show(activity, "1");
            }
        });
    }

    /**
     * Requests the pay way list; the reply is handled in the url_get_paycode_payway branch of
     * onSuccess.
     */
    @Override
    public void initModel() {
        mModel.requestRechargeCode(mContextProvider, this);
    }

    @Override
    public void refreshCode() {
        requestCodes(mContextProvider);
    }

    /**
     * Submits with payment type "01" and an empty verification code; payResult must already hold
     * broadcast data, or getBusinessnumber fails.
     */
    @Override
    public void verifyPassword(String psd, String fingerId) {
        mModel.submitPayment(mContextProvider, UserPrefs.getPartyId(), UserPrefs.getAccountNumber(), payResult.getBusinessnumber(),
                "01", psd, fingerId, "", this);
    }

    @Override
    public void refreshPayWay() {
        ((TFWQRCodeFragment) mView).loadPayWay(payWayList, payWayInfo);
    }

    /**
     * A position equal to the list size is the slot just past the last pay way: with balance plus
     * two cards (size 3), position 3 opens AddBankCardActivity. Any other position saves the
     * choice and shows the next code, so the code carries the new pay number.
     */
    @Override
    public void selectPayWay(int position) {
        if (position == payWayList.size()) {
            activity.startActivity(new Intent(activity, AddBankCardActivity.class)
                    .putExtra("from", "PayCodeActivity"));
        } else {
            payWayInfo = payWayList.get(position);
            mModel.savePayWay(payWayInfo);
            mView.getAdapter();
            mView.initPayWay(payWayInfo);
            showNextCode(mContextProvider);
        }
    }

    /**
     * Requests account information, not codes; the reply goes to the url_query_account_infor
     * branch of onSuccess.
     */
    @Override
    public void fetchQrCodes() {

        mModel.requestDefaultCode(mContextProvider, "2", this);
    }

    /**
     * Stops the timer so onFinish can't request codes after the screen closes, then unregisters
     * the receiver added in bindContext.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(payResultReceiver);
    }

    @Override
    public void onLoadCache(int i, BaseResponseModel baseResponseModel) {
    }

    /**
     * Every failed request, whatever its id, only shows the server message; no state is rolled
     * back.
     */
    @Override
    public void onFail(int i, String s, final String message, BaseResponseModel baseResponseModel) {
        ToastUtil.show(message);
    }

    @Override
    public void onSuccess(int i, BaseResponseModel response) {
        // Replies are told apart by the string resource id the request was made with.
        if (i == R.string.url_get_paycode_payway) {
            // 可用支付方式列表
            TFWPayWayResponseModel payWayResponse = (TFWPayWayResponseModel) response;
            if (payWayResponse.getData() != null) {
                // Cleared first so a repeated reply rebuilds the list instead of appending
                // duplicates.
                payWayList.clear();
                // 账户余额: pay way number 01, before the cards the server lists
                PayWayInfo balance = new PayWayInfo();
                balance.setPaymode(activity.getString(R.string.scr2_pay_way_balance));
                balance.setPaynumber("01");
                payWayList.add(balance);
                for (TFWChannelRoutingModel way : payWayResponse.getData()) {
                    PayWayInfo info = new PayWayInfo();
                    info.setBankname(way.getBankname());
                    info.setBankcardnumber(way.getBankaccountnumber());
                    // A card's pay number is the route's payorder; showNextCode writes it over the
                    // last two characters of each code.
                    info.setPaynumber(way.getPayorder());
                    payWayList.add(info);
                }
                ((TFWQRCodeFragment) mView).loadPayWay(payWayList, payWayInfo);
            }
        } else if (i == R.string.url_multiple_encrypt) {
            // 多次加密
            TFWQRResponseModel qrModel = (TFWQRResponseModel) response;
            ArrayList<String> data = qrModel.getData();

            // A null list keeps the previous queue; showNextCode still runs and may request again
            // if that queue is empty or stale.
            if (data != null) {
                qrCodes.clear();//清除之前的二维码数据
                qrCodes.addAll(data);
                // Saving also stamps the time, so the new batch counts as fresh for the next 40
                // minutes.
                mModel.saveCachedCodes(activity, qrCodes);
            }
            showNextCode(mContextProvider);
        } else if (i == R.string.url_query_account_infor) {
            // 获取账户信息
            TFWAccountInofrResponseModel balanceResponse = (TFWAccountInofrResponseModel) response;

            //余额页面
            if ("企业".equals(partyType)) {
                // Accounts whose party type is "企业" get the balance page; all other accounts get
                // the data shown in the current view.
                CommonActivity.showFromActivity(activity, BalanceFragment.getNewInstance(balanceResponse), new Bundle());
            } else {

                mView.loadAccountInfo(balanceResponse.getData());
            }
        }
    }

    /**
     * For every party type except "企业", requests the pay ways and account information; enterprise
     * accounts skip both.
     */
    private void loadInitialData(ContextProvider contextProvider) {
        //企业账户不查询支付方式和账户信息
        if (!"企业".equals(partyType)) {
            mModel.requestRechargeCode(contextProvider, this);
            mModel.requestDefaultCode(contextProvider, "2", this);
        }
    }

    /**
     * Shows one code from the queue, or requests a new batch when the queue is empty or its save
     * time is older than codeValidMillis. Each code must be at least two characters long because
     * its last two are replaced by the selected pay number: "ABC12" with pay number "01" becomes
     * "ABC01".
     */
    private void showNextCode(ContextProvider contextProvider) {
        // This local activity shadows the field; if there is no current activity, nothing is shown
        // or requested.
        Activity activity = contextProvider.getCurrContext();
        if (activity == null) {
            return;
        }

        // Both paths are rebuilt from the image cache directory on every call.
        code1Path = ImageUtil.getCachePath(activity) + File.separator + "code1";
        code2Path = ImageUtil.getCachePath(activity) + File.separator + "code2";

        // Older than 40 minutes, never saved (time 0), or cache empty: fetch 15 new codes instead
        // of using the cache.
        if (System.currentTimeMillis() - mModel.getLastCodeTime(activity) > codeValidMillis || qrCodes.isEmpty()) {
            //请求新的二维码
            if (NetWorkUtil.isNetworkAvailable(activity)) {
                mModel.requestCodeWithAmount(contextProvider, String.valueOf(maxCodeCount), this);
            } else {
                // Offline with an expired or empty cache, only a toast appears and the code
                // already on screen stays.
                ToastUtil.showRes(R.string.network_error);//网络错误toast
            }
        } else {
            //利用本地缓存的二维码数据
            currentCode = qrCodes.get(0);
            if (payWayInfo != null) {
                currentCode = currentCode.substring(0, (currentCode.length() - 2)) + payWayInfo.getPaynumber();//根据不同卡片修改支付方式编号
            }
            ((TFWQRCodeFragment) mView).initCodeView(currentCode);
            // Removed only after the view has the code; the shorter list is then saved so a shown
            // code is not offered again after a restart.
            qrCodes.remove(0);
            mView.showQRCodeImg(currentCode);
            mModel.saveCachedCodes(activity, qrCodes);
        }
    }

    /**
     * Cancelling and then starting makes the 60-second timer count from now even if it was
     * running. When connected, a new batch is requested; offline with cached codes, the next one
     * is shown; otherwise the toast appears and the timer stays stopped until refreshCode runs
     * again.
     */
    private void requestCodes(ContextProvider contextProvider) {
        countDownTimer.cancel();
        countDownTimer.start();
        if (NetWorkUtil.isConnected(contextProvider.getCurrContext())) {
            mModel.requestCodeWithAmount(contextProvider, String.valueOf(maxCodeCount), this);
        } else if (qrCodes.size() > 0) {//无网络时使用本地缓存的二维码
            showNextCode(contextProvider);
        } else {
            ToastUtil.showRes(R.string.network_error);
            countDownTimer.cancel();
        }
    }

    /**
     * Order matters: the context comes first because every later step uses it, the cache is loaded
     * before requestCodes so the offline path has codes, and initPayInfo runs before initPayWay,
     * initDialog and loadInitialData, which read the pay way and party type it sets.
     */
    @Override
    public void bindContext(ContextProvider contextProvider) {
        this.mContextProvider = contextProvider;
        activity = mContextProvider.getCurrContext();
        registerPayResultReceiver();
        qrCodes = mModel.loadCachedCodes(activity);
        initPayInfo();
        mView.setPopupView();
        mView.initPayWay(payWayInfo);
        requestCodes(contextProvider);
        mView.initDialog(partyType);
        loadInitialData(contextProvider);

    }
}

/*
 * Hosts the app's main screen. On setup it connects the MQTT push client with the stored user's
 * credentials, clears a notification, checks for a new version and saves the account info fetched
 * from WalletApi. Features that need runtime permissions go through switchPermission, which asks
 * for them and, once they are granted, runs the action chosen by a request code: scanning,
 * calling, opening a web page or querying the finance service. That query answers through this
 * activity's own SimpleCallback methods, which gate the loan page in loadFinanceAXD. Back asks
 * before exiting the app, and onDestroy releases the push connection, dialog, location client and
 * notification.
 */
package com.draleno.transfarwallet.ui.main;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.business.api.MqttManager;
import com.business.model.ClientType;
import com.business.model.SubscriberType;
import com.business.model.Subscriber;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.BDLocation;
import com.draleno.transfarwallet.common.TFWAccountInforCofing;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.DeniedAction;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.common.utils.TFWRuntimeRationale;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.draleno.transfarwallet.model.response.TFWFinanceAXDResponseModel;
import com.draleno.transfarwallet.ui.qrscan.TFWScanFragment;
import com.draleno.transfarwallet.update.VersionUpdateChecker;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.AccountState;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * App主Activity
 */
public class TFWMainActivity extends BaseActivity implements SimpleCallback {

    /**
     * Request codes passed to switchPermission; the granted callback switches on the code to
     * decide what to open once the permissions are allowed.
     */
    public static final int PERMISSION_REQUEST_CODE_SCAN = 10;

    public static final int PERMISSION_REQUEST_CODE_CALL = 11;

    public static final int PERMISSION_REQUEST_CODE_TRADINGAREA = 13;

    public static final int PERMISSION_REQUEST_CODE_AXD = 14;
    /**
     * Opens the loan page straight away, without the finance query that
     * PERMISSION_REQUEST_CODE_AXD runs first.
     */
    public static final int PERMISSION_REQUEST_CODE_AXD_NOREQUEST = 15;
    public static final int PERMISSION_REQUEST_CODE_WINDOW = 16;

    /**
     * Created on the first granted trading-area request and kept, so onDestroy can stop it.
     */
    private BDLocation location;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    /**
     * Set by each switchPermission call and read when a trading-area grant arrives, so a later
     * call replaces the url that an earlier one would open.
     */
    private String commonUrl;

    /**
     * Both subscriber types are set before connecting with the stored user's credentials;
     * onDestroy disconnects the same shared manager.
     */
    private void initPush() {
        Subscriber subscriberBroadcast = new Subscriber(SubscriberType.BROADCAST);
        Subscriber subscriberSingle = new Subscriber(SubscriberType.SINGLE);
        MqttManager.getInstance().setSubscribers(subscriberBroadcast, subscriberSingle);
        MqttManager.getInstance().connectWithId(UserPrefs.getOperatorId(), UserPrefs.getUserPassword(), UserPrefs.getRealName(), ClientType.CHDS_APP);
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: null result, isonline
     * "false", isinsafeloanwhite "false", then company other than "1". Only the exact string
     * "false" blocks on the first two, so a null field passes them; for example isonline "true"
     * with isinsafeloanwhite "false" shows the not-white toast.
     */
    private void loadFinanceAXD(TFWFinanceAXDResponseModel.FinanceAXDResult axdResult) {
        if (axdResult == null) {
            ToastUtil.show(getString(R.string.function_notready));
            return;
        }
        //离线不展示
        if ("false".equals(axdResult.getIsonline())) {
            ToastUtil.show(getString(R.string.function_notready));
            return;
        }
        //不在白名单不展示
        if ("false".equals(axdResult.getIsinsafeloanwhite())) {
            ToastUtil.show(getString(R.string.function_notwhite));
            return;
        }
        if (!"1".equals(axdResult.getCompany())) {
            ToastUtil.show(getString(R.string.function_notready));
            return;
        }
        CommonWebViewActivity.show(this, H5Urls.borrowHomeUrl, true, true);
    }

    private void showDialog() {
        // The left button does nothing more; the right one exits the whole app and clears
        // AccountState.message.
        DialogUtil.showDialog(this, getString(R.string.exit_confirm_prompt), getString(R.string.cancel), getString(R.string.exit_confirm), new DialogUtil.DialogListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                WalletApplication.instance().exitApp(true);
                AccountState.message = "";
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_act_main;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching the touch is caught, and the event is reported as
        // not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void initView() {
        initPush();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any shown notification with id 10000; onDestroy does the same.
        manager.cancel(10000);
        VersionUpdateChecker.checkUpdate(false, this);
        //获取账户信息
        WalletApi.getInstance().queryAccountInfo(this, "1", new SimpleCallback() {
            @Override
            public void onSuccess(int urlId, BaseResponseModel model) {
                // This call uses its own callback, so the result is cast directly and saved
                // through TFWAccountInforCofing and never reaches this activity's onSuccess; its
                // failures are ignored.
                TFWAccountInofrResponseModel mode = (TFWAccountInofrResponseModel) model;
                TFWAccountInforCofing.saveAccountInfor(mode.getData());
            }

            @Override
            public void onFail(int urlId, String errCode, String message, BaseResponseModel model) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks for confirmation first.
        showDialog();
    }

    @Override
    protected void onDestroy() {
        // Tears down what this activity started: the MQTT session, any open base dialog, the
        // location client if one was created, and notification 10000.
        MqttManager.getInstance().disconnect();
        DialogUtil.dimissBaseDialog();
        if (location != null)
            location.stopLocation();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(10000);
        super.onDestroy();
    }

    @Override
    public void onFail(int urlId, String errCode, String message, BaseResponseModel model) {
        // Only failures of the finance query react; other requests that report here fail silently.
        if (urlId == R.string.url_get_finance_axd) {
            ToastUtil.show(getString(R.string.function_notready));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int urlId, BaseResponseModel model) {
        // Other response models reaching this callback are ignored; only the finance response goes
        // on to loadFinanceAXD.
        if (model instanceof TFWFinanceAXDResponseModel) {
            TFWFinanceAXDResponseModel axdResponseModel = (TFWFinanceAXDResponseModel) model;
            loadFinanceAXD(axdResponseModel.getData());
        }
    }

    public void switchPermission(@NonNull String[] permissions, int code, String URl) {
        this.commonUrl = URl;
        // The anonymous Action cannot take a constructor argument, so setRequestCode stores the
        // code and returns the same instance before it is handed to onGranted; denials go to
        // DeniedAction.
        AndPermission.with(this).runtime().permission(permissions).rationale(new TFWRuntimeRationale()).onGranted(new Action<List<String>>() {
            private int permissionCode;

            @Override
            public void onAction(List<String> permissions) {
                switch (permissionCode) {
                    case PERMISSION_REQUEST_CODE_SCAN:
                        // When the certificate flag is set, scanning is withheld; party type "个人"
                        // gets the apply dialog and any other party type gets a toast.
                        if (StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false)) {
                            if ("个人".equals(UserPrefs.getPartyType())) {
                                ErrorUtil.showApplyCertDialog(TFWMainActivity.this, getString(R.string.certificate_install_tip));
                            } else {
                                ToastUtil.show(R.string.certificate_install_tip2);
                            }
                        } else {
                            TFWScanFragment.open(TFWMainActivity.this);
                        }
                        break;
                    case PERMISSION_REQUEST_CODE_CALL:
                        Intent intent = null;
                        try {
                            // Dials the service number directly; a SecurityException is logged
                            // instead of being thrown.
                            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.server_phonenumber2)));
                            startActivity(intent);
                        } catch (SecurityException e) {
                            FileLogger.error("未校验打电话权限");
                        }
                        break;
                    case PERMISSION_REQUEST_CODE_TRADINGAREA:
                        if (location == null) {
                            location = new BDLocation();
                            location.initLocation(TFWMainActivity.this);
                        }
                        // Opens the url last stored in commonUrl by switchPermission.
                        CommonWebViewActivity.show(TFWMainActivity.this, commonUrl, true, true);

                        break;
                    case PERMISSION_REQUEST_CODE_AXD:
                        // The result comes back to this activity's onSuccess or onFail, which
                        // leads to loadFinanceAXD or to a toast.
                        WalletApi.getInstance().getFinanceAxd(TFWMainActivity.this, TFWMainActivity.this);
                        break;
                    case PERMISSION_REQUEST_CODE_AXD_NOREQUEST:
                        CommonWebViewActivity.show(TFWMainActivity.this, H5Urls.borrowHomeUrl, true, true);
                        break;

                }
            }

            public Action<List<String>> setRequestCode(int code) {
                permissionCode = code;
                return this;
            }
        }.setRequestCode(code)).onDenied(new DeniedAction(this)).start();
    }

    public void switchTab(int id) {
        // Nothing happens if no tab fragment sits under R.id.tabs_fragment.
        TFWTabFragment tabFragment = (TFWTabFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
        if (tabFragment != null) {
            tabFragment.setCurrentTab(id);
        }
    }


}

/*
 * Settings screen whose main logic is the fingerprint switch. The switch starts from the cached
 * "isopenfinger" flag and is then corrected by a server query for this device. A user toggle
 * either closes fingerprint payment at once or opens a pay-password dialog whose result arrives
 * later as an EventBus event. The cached flag is updated only by server answers, and every
 * programmatic switch change goes through setFingerChecked so it does not re-enter
 * onCheckedChanged. The static logout method is shared with other screens.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.bradeno.library.BradenoApplication;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.business.api.MqttManager;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.model.response.TFWQueryUserFingerprintModel;
import com.draleno.transfarwallet.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置: 登录/支付密码管理、绑定邮箱、更换手机号、指纹支付开关、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Switch fingerSwitch;
    /** 已为开通指纹支付打开支付密码输入框 */
    private boolean askingPayPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_setting;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_setting_title));
        findViewById(R.id.scr1_tv_login_password).setOnClickListener(this);
        findViewById(R.id.scr1_tv_pay_password).setOnClickListener(this);
        findViewById(R.id.scr1_tv_bound_email).setOnClickListener(this);
        findViewById(R.id.scr1_tv_bound_new_phone).setOnClickListener(this);
        findViewById(R.id.scr1_btn_logout).setOnClickListener(this);
        fingerSwitch = (Switch) findViewById(R.id.scr1_switch_finger);
        fingerSwitch.setChecked(StaticPrefs.getBoolean("isopenfinger", false));
        fingerSwitch.setOnCheckedChangeListener(this);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        queryFingerprint();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String fingerId() {
        // The device id is the fingerprint key sent to query, open and close, which ties the
        // setting to this device.
        return BalanceMasker.getDeviceId(this);
    }

    //查询本设备的指纹支付状态
    private void queryFingerprint() {
        WalletApi.getInstance().queryUserFingerprint(this, fingerId(), new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                TFWQueryUserFingerprintModel finger = (TFWQueryUserFingerprintModel) model;
                // Only the exact string "true" counts as on; null data or any other value means
                // off.
                boolean open = finger.getData() != null && "true".equals(finger.getData().getIsuserfinger());
                StaticPrefs.putBoolean("isopenfinger", open);
                setFingerChecked(open);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                // A failed query counts as off, both in the cache and on the switch.
                StaticPrefs.putBoolean("isopenfinger", false);
                setFingerChecked(false);
            }
        });
    }

    private void setFingerChecked(boolean checked) {
        // Detaching the listener first stops setChecked from calling onCheckedChanged, which would
        // otherwise open the password dialog or send a close request.
        fingerSwitch.setOnCheckedChangeListener(null);
        fingerSwitch.setChecked(checked);
        fingerSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 开通指纹支付需先输入支付密码
            askingPayPassword = true;
            // The switch already shows on and stays that way until the event below or a failed
            // request sets it back.
            CommonActivity.show(this, TradPwdInputFragment.getNewInstance("1"));
        } else {
            WalletApi.getInstance().closeUserFingerprint(this, fingerId(), fingerCallback(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openFingerprint(TradPswEvent event) {
        if (!askingPayPassword) {
            return;
        }
        askingPayPassword = false;
        // An unsuccessful password result turns the switch off again without contacting the
        // server.
        if (!event.isPswSuccess()) {
            setFingerChecked(false);
            return;
        }
        WalletApi.getInstance().openUserFingerprint(this, fingerId(), event.getPassword(), fingerCallback(true));
    }

    private SimpleCallback fingerCallback(final boolean open) {
        return new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                // The cache changes only after the server confirms.
                StaticPrefs.putBoolean("isopenfinger", open);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
                // Puts the switch back where it was before the toggle: a failed open turns it off,
                // and a failed close turns it on.
                setFingerChecked(!open);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr1_tv_login_password) {
            startActivity(new Intent(this, ManagePasswordActivity.class).putExtra("type", 1));
        } else if (id == R.id.scr1_tv_pay_password) {
            startActivity(new Intent(this, ManagePasswordActivity.class).putExtra("type", 2));
        } else if (id == R.id.scr1_tv_bound_email) {
            startActivity(new Intent(this, BoundEmailActivity.class));
        } else if (id == R.id.scr1_tv_bound_new_phone) {
            startActivity(new Intent(this, BoundNewPhoneActivity.class));
        } else if (id == R.id.scr1_btn_logout) {
            logout(this);
        }
    }

    /**
     * 退出登录: 关闭会话后回到登录页(已登录时重置登录密码也由此退出)
     */
    public static void logout(final BaseActivity activity) {
        // Local session data is cleared only after the server confirms the logout. On failure the
        // user stays logged in and sees the message.
        AccountService.getInstance().logout(activity, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                UserPrefs.clearUserSession(activity);
                // The order is: clear the session, finish all tracked activities, drop the MQTT
                // connection, then start the login screen from the passed activity's context.
                BradenoApplication.getApplication().getActivityStackManager().finishAllActivities();
                MqttManager.getInstance().disconnect();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                AccountState.message = "";
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}

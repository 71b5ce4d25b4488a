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
import com.business.api.MqttManager;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.ui.login.LoginActivity;

/**
 * 设置: 登录/支付密码管理、绑定邮箱、更换手机号、指纹支付开关、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Switch fingerSwitch;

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
        queryFingerprint();
    }

    private String fingerId() {
        return BalanceMasker.getDeviceId(this);
    }

    //查询本设备的指纹支付状态
    private void queryFingerprint() {
        WalletApi.getInstance().queryUserFingerprint(this, fingerId(), new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                StaticPrefs.putBoolean("isopenfinger", true);
                setFingerChecked(true);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                StaticPrefs.putBoolean("isopenfinger", false);
                setFingerChecked(false);
            }
        });
    }

    private void setFingerChecked(boolean checked) {
        fingerSwitch.setOnCheckedChangeListener(null);
        fingerSwitch.setChecked(checked);
        fingerSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                StaticPrefs.putBoolean("isopenfinger", isChecked);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
                setFingerChecked(!isChecked);
            }
        };
        if (isChecked) {
            WalletApi.getInstance().openUserFingerprint(this, fingerId(), UserPrefs.getUserPassword(), callback);
        } else {
            WalletApi.getInstance().closeUserFingerprint(this, fingerId(), callback);
        }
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
            logout();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        AccountService.getInstance().logout(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                UserPrefs.clearUserSession(SettingActivity.this);
                BradenoApplication.getApplication().getActivityStackManager().finishAllActivities();
                MqttManager.getInstance().disconnect();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                AccountState.message = "";
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}

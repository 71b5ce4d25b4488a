/*
 * Security hub whose rows show state read from local preferences and open other screens. The
 * status texts are set in onResume rather than initView, so they are read again every time the
 * screen returns to the front. The login and pay password rows open the same password screen, told
 * apart by the type extra, 1 or 2.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 安全中心: 实名认证、绑定/更换手机号、登录与支付密码
 */
public class SafetyCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_safety_center;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_safety_center_title));
        findViewById(R.id.scr1_tv_safety_validate).setOnClickListener(this);
        findViewById(R.id.scr1_tv_safety_phone).setOnClickListener(this);
        findViewById(R.id.scr1_tv_safety_login_password).setOnClickListener(this);
        findViewById(R.id.scr1_tv_safety_pay_password).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.scr1_tv_safety_phone_value)).setText(
                BalanceMasker.maskPhone(UserPrefs.getMobileNumber()));
        ((TextView) findViewById(R.id.scr1_tv_safety_validate_value)).setText(
                StaticPrefs.getBoolean("alertValidate", false) ? R.string.scr1_validated : R.string.scr1_not_validated);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr1_tv_safety_validate) {
            startActivity(new Intent(this, ValidateActivity.class));
        } else if (id == R.id.scr1_tv_safety_phone) {
            // 已绑定手机则更换, 否则绑定
            boolean bound = StaticPrefs.getBoolean("alertBindPhone", false);
            // The "alertBindPhone" flag, which defaults to false, chooses between the change-phone
            // and bind-phone screens.
            startActivity(new Intent(this, bound ? BoundNewPhoneActivity.class : BoundPhoneActivity.class));
        } else if (id == R.id.scr1_tv_safety_login_password) {
            // Type 1 means the login password here and 2 the pay password; SettingActivity sends
            // the same values.
            startActivity(new Intent(this, ManagePasswordActivity.class).putExtra("type", 1));
        } else if (id == R.id.scr1_tv_safety_pay_password) {
            startActivity(new Intent(this, ManagePasswordActivity.class).putExtra("type", 2));
        }
    }
}

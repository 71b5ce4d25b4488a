/*
 * Shows the modify and reset actions for either the login password or the pay password. The choice
 * comes from the integer "type" extra, read once in initView. That same type field sets the title
 * and row labels, and decides which screen onClick opens. The listeners are only attached in
 * initView, so a tap always sees the stored type.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.ui.login.ResetLoginPasswordActivity;
import com.bradeno.wallet.library.common.UserPrefs;

public class ManagePasswordActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Defaults to 1, so a missing extra means the login password. Any value other than 1 or 2
     * keeps the layout's own title and texts, and both rows then do nothing on tap.
     */
    private int type = 1;
    private TextView forgetTv;
    private TextView modifyTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_password;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            setTitle(getString(R.string.loginpassword));
        } else if (type == 2) {
            setTitle(getString(R.string.paypassword));
        }
        modifyTv = (TextView) findViewById(R.id.tv_modify);
        forgetTv = (TextView) findViewById(R.id.tv_forget);
        if (type == 1) {
            modifyTv.setText(getString(R.string.modify_loginpassword));
            forgetTv.setText(getString(R.string.reset_loginpassword));
        } else if (type == 2) {
            modifyTv.setText(getString(R.string.modify_paypassword));
            forgetTv.setText(getString(R.string.reset_paypassword));
        }
        findViewById(R.id.layout_modify_password).setOnClickListener(this);
        findViewById(R.id.layout_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_modify_password:
                if (type == 1) {
                    startActivity(new Intent(ManagePasswordActivity.this, ModifyLoginPasswordActivity.class));
                } else if (type == 2) {
                    // A false result from verifyPayPassword ends the tap here. Otherwise the
                    // certificate flag decides whether the modify screen opens at all.
                    if (!DialogUtil.verifyPayPassword(this)) return;
                    // While the ISNEEDALERTCERTDIALOG flag is set, the modify screen is never
                    // opened. Party type "个人" gets the apply-certificate dialog; every other party
                    // type gets only a toast.
                    if (StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false)) {
                        if ("个人".equals(UserPrefs.getPartyType())) {
                            ErrorUtil.showApplyCertDialog(this, getString(R.string.certificate_install_tip));
                        } else {
                            ToastUtil.show(R.string.certificate_install_tip2);
                        }
                    } else {
                        startActivity(new Intent(ManagePasswordActivity.this, ModifyPayPasswordActivity.class));
                    }
                }
                break;
            case R.id.layout_forget_password:
                if (type == 1) {
                    // The reset-login screen receives the stored mobile number as account, the
                    // party id as partyid, and isLogout set to true.
                    startActivity(new Intent(ManagePasswordActivity.this, ResetLoginPasswordActivity.class)
                            .putExtra("account", UserPrefs.getMobileNumber())
                            .putExtra("partyid", UserPrefs.getPartyId())
                            .putExtra("isLogout", true));
                } else if (type == 2) {
                    startActivity(new Intent(ManagePasswordActivity.this, ResetPayPasswordActivity.class));
                }
                break;
            default:
                break;
        }
    }
}

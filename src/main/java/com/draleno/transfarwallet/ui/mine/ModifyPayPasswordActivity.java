package com.draleno.transfarwallet.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 修改支付密码: 原支付密码 + 新支付密码(两次一致)
 */
public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldEdit;
    private EditText newEdit;
    private EditText confirmEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_modify_pay_password;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_modify_pay_password_title));
        oldEdit = (EditText) findViewById(R.id.scr1_edit_old_pay_password);
        newEdit = (EditText) findViewById(R.id.scr1_edit_new_pay_password);
        confirmEdit = (EditText) findViewById(R.id.scr1_edit_confirm_pay_password);
        findViewById(R.id.scr1_btn_modify_pay_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPwd = oldEdit.getText().toString().trim();
        String newPwd = newEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd) || newPwd.length() != 6) {
            ToastUtil.show(getString(R.string.scr1_pay_password_rule));
            return;
        }
        if (!newPwd.equals(confirmEdit.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.scr1_pay_password_differ));
            return;
        }
        WalletApi.getInstance().modifyPaymentPassword(oldPwd, newPwd, this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                ToastUtil.show(getString(R.string.scr1_modify_success));
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}

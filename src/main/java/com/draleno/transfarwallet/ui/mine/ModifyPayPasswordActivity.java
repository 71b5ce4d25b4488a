/*
 * Change-pay-password form built on three secure-keyboard fields. A click checks lengths locally
 * and compares the new password with its confirmation by digest rather than plain text. It then
 * sends only the encrypted forms of the old and new passwords to modifyPaymentPassword. The static
 * block loads the native PassGuard library when the class is first initialised, before initView
 * configures the fields.
 */
package com.draleno.transfarwallet.ui.mine;

import android.view.View;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.PswKeyBoardUtil;

import cn.passguard.PassGuardEdit;

/**
 * 修改支付密码: 原支付密码 + 新支付密码(两次一致)
 */
public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private PassGuardEdit oldEdit;
    private PassGuardEdit newEdit;
    private PassGuardEdit confirmEdit;

    static {
        System.loadLibrary("PassGuard");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_modify_pay_password;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_modify_pay_password_title));
        oldEdit = (PassGuardEdit) findViewById(R.id.scr1_edit_old_pay_password);
        newEdit = (PassGuardEdit) findViewById(R.id.scr1_edit_new_pay_password);
        confirmEdit = (PassGuardEdit) findViewById(R.id.scr1_edit_confirm_pay_password);
        PswKeyBoardUtil.initPassGuardEdit(oldEdit);
        PswKeyBoardUtil.initPassGuardEdit(newEdit);
        PswKeyBoardUtil.initPassGuardEdit(confirmEdit);
        findViewById(R.id.scr1_btn_modify_pay_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The old password only has to be non-empty, while the new one must be exactly 6
        // characters; a 5-character new password is rejected here.
        if (oldEdit.getLength() == 0 || newEdit.getLength() != 6) {
            ToastUtil.show(getString(R.string.scr1_pay_password_rule));
            return;
        }
        // Plain values are never read; equal MD5 digests stand for equal entries.
        if (!newEdit.getMD5().equals(confirmEdit.getMD5())) {
            ToastUtil.show(getString(R.string.scr1_pay_password_differ));
            return;
        }
        // The confirmation field is used only for the check above; only the old and new
        // ciphertexts go to the server.
        WalletApi.getInstance().modifyPaymentPassword(oldEdit.getRSAAESCiphertext(), newEdit.getRSAAESCiphertext(), this, new SimpleCallback() {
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

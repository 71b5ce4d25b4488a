/*
 * Pay-password recovery form. One button sends an SMS code; the other validates the code, the ID
 * number and a new 6-character secure-keyboard password, then submits them to forgotPayPassword.
 * Both buttons share onClick, which builds the code-sent callback first and returns early for the
 * send button, so the rest of the method handles only the reset. The static block loads the native
 * PassGuard library before initView sets up the field.
 */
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
import com.draleno.transfarwallet.common.utils.PswKeyBoardUtil;

import cn.passguard.PassGuardEdit;

/**
 * 找回支付密码: 短信验证码 + 身份证号 + 新支付密码
 */
public class ResetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;
    private EditText idCardEdit;
    private PassGuardEdit passwordEdit;

    static {
        System.loadLibrary("PassGuard");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_reset_pay_password;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_reset_pay_password_title));
        codeEdit = (EditText) findViewById(R.id.scr1_edit_pay_sms_code);
        idCardEdit = (EditText) findViewById(R.id.scr1_edit_pay_id_card);
        passwordEdit = (PassGuardEdit) findViewById(R.id.scr1_edit_reset_pay_password);
        PswKeyBoardUtil.initPassGuardEdit(passwordEdit);
        findViewById(R.id.scr1_btn_pay_send_sms).setOnClickListener(this);
        findViewById(R.id.scr1_btn_reset_pay_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Used only by the SMS branch; the reset request below has its own callback.
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                ToastUtil.show(getString(R.string.scr1_code_sent));
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        };
        if (v.getId() == R.id.scr1_btn_pay_send_sms) {
            // 向绑定手机发送找回支付密码的短信验证码
            WalletApi.getInstance().sendMessage(this, callback, "传化钱包忘记支付密码");
            return;
        }
        String code = codeEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // An empty code or ID, or a new password that is not exactly 6 characters, stops here
        // before any request is made.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(idCard) || passwordEdit.getLength() != 6) {
            ToastUtil.show(getString(R.string.scr1_reset_input_hint));
            return;
        }
        WalletApi.getInstance().forgotPayPassword(passwordEdit.getRSAAESCiphertext(), idCard, code, this, new SimpleCallback() {
            @Override
            public void onSuccess(int statusCode, BaseResponseModel model) {
                ToastUtil.show(getString(R.string.scr1_modify_success));
                // RESULT_OK reports the successful reset to a caller that started this screen for
                // a result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}

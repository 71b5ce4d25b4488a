/*
 * Binds a phone number to the account in two taps: send a code, then confirm with it. Both taps
 * require an 11-character phone. Sending first asks AccountService whether the account may bind a
 * mobile and sends the code only when the answer is "1". Confirming validates the code, then
 * binds, stores the phone in StaticPrefs and closes with RESULT_OK. Every request uses Callback,
 * which shows the server message on failure.
 */
package com.draleno.transfarwallet.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWValidCanBindMobileNumModel;

/**
 * 绑定手机号: 确认可绑定后发送验证码, 校验后绑定
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_bound_phone;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_bound_phone_title));
        phoneEdit = (EditText) findViewById(R.id.scr1_edit_bound_phone);
        codeEdit = (EditText) findViewById(R.id.scr1_edit_bound_code);
        findViewById(R.id.scr1_btn_bound_send).setOnClickListener(this);
        findViewById(R.id.scr1_btn_bound_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneEdit.getText().toString().trim();
        // Checked for both buttons, so the confirm tap also needs a valid-length phone; only the
        // length is tested, not the digits.
        if (phone.length() != 11) {
            ToastUtil.show(getString(R.string.scr1_phone_hint));
            return;
        }
        if (v.getId() == R.id.scr1_btn_bound_send) {
            // 先确认当前账户可以绑定手机, 再发送验证码
            AccountService.getInstance().canBindMobile(this, new Callback() {
                @Override
                public void onSuccess(int code, BaseResponseModel model) {
                    TFWValidCanBindMobileNumModel can = (TFWValidCanBindMobileNumModel) model;
                    // Any other answer, or a missing data object, ends silently with no code sent
                    // and no message.
                    if (can.getData() != null && "1".equals(can.getData().getCanbandingmobilenumber())) {
                        AccountService.getInstance().sendBindMobileCode(BoundPhoneActivity.this, new Callback() {
                            @Override
                            public void onSuccess(int code, BaseResponseModel model) {
                                ToastUtil.show(getString(R.string.scr1_code_sent));
                            }
                        }, phone);
                    }
                }
            });
            // Stops here, so a send tap never falls through to the confirm path.
            return;
        }
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.scr1_sms_code_hint));
            return;
        }
        // 校验验证码后绑定
        AccountService.getInstance().validateBindMobile(this, new Callback() {
            @Override
            public void onSuccess(int statusCode, BaseResponseModel model) {
                // Binding runs only after validation succeeds, with the same phone and code.
                AccountService.getInstance().bindMobile(BoundPhoneActivity.this, new Callback() {
                    @Override
                    public void onSuccess(int statusCode, BaseResponseModel model) {
                        // Both keys are written before the result is set, so they are in place
                        // when the caller gets RESULT_OK.
                        StaticPrefs.putBoolean("alertBindPhone", true);
                        StaticPrefs.putString("mobileNumber", phone);
                        ToastUtil.show(getString(R.string.scr1_bound_phone_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                }, phone, code);
            }
        }, phone, code);
    }

    /** 失败时显示服务器的提示 */
    private abstract static class Callback implements SimpleCallback {
        @Override
        public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
            // Subclasses here supply only onSuccess, so every failure ends in this toast with no
            // retry.
            ToastUtil.show(errorMsg);
        }
    }
}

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

/**
 * 绑定手机号: 发送验证码, 校验后绑定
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
        if (phone.length() != 11) {
            ToastUtil.show(getString(R.string.scr1_phone_hint));
            return;
        }
        if (v.getId() == R.id.scr1_btn_bound_send) {
            AccountService.getInstance().sendBindMobileCode(this, new SimpleCallback() {
                @Override
                public void onSuccess(int code, BaseResponseModel model) {
                    ToastUtil.show(getString(R.string.scr1_code_sent));
                }

                @Override
                public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                    ToastUtil.show(errorMsg);
                }
            }, phone);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.scr1_sms_code_hint));
            return;
        }
        AccountService.getInstance().bindMobile(this, new SimpleCallback() {
            @Override
            public void onSuccess(int statusCode, BaseResponseModel model) {
                StaticPrefs.putBoolean("alertBindPhone", true);
                ToastUtil.show(getString(R.string.scr1_bound_phone_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        }, phone, code);
    }
}

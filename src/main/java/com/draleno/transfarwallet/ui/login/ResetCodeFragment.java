/*
 * Second step of recovering the login password, for the phone passed in the "phonenumber"
 * argument. The user first types the picture captcha, which gates sending the SMS or voice code.
 * On confirm, the SMS code is validated with AccountService, and only then is
 * WalletApi.resetPassword called with the phone, code, encrypted new password, ID number and
 * captcha. A new captcha image is fetched on start, on tapping the image and after any failed
 * send.
 */
package com.draleno.transfarwallet.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.utils.verify.Base64Util;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.common.utils.PswKeyBoardUtil;
import com.draleno.transfarwallet.model.response.TFWForgetPasswordCapchaResponseModel;
import com.draleno.transfarwallet.ui.mine.SettingActivity;

import java.io.IOException;

import cn.passguard.PassGuardEdit;

/**
 * 找回登录密码第二步: 图片验证码 → 短信/语音验证码 → 校验验证码 → 设置新密码
 */
public class ResetCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Trimmed phone from the arguments, or "" when none were given; every request on this page
     * uses it.
     */
    private String phone;
    private ImageView captchaImg;
    private EditText captchaEdit;
    private EditText codeEdit;
    private EditText idCardEdit;
    private PassGuardEdit passwordEdit;

    static {
        // Loads the native PassGuard library when the class is first used, so it is in place
        // before any instance builds its PassGuardEdit.
        System.loadLibrary("PassGuard");
    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fragment_reset_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phone = getArguments() == null ? "" : getArguments().getString("phonenumber", "").trim();
        captchaImg = (ImageView) findViewById(R.id.scr1_img_captcha);
        captchaEdit = (EditText) findViewById(R.id.scr1_edit_captcha);
        codeEdit = (EditText) findViewById(R.id.scr1_edit_sms_code);
        idCardEdit = (EditText) findViewById(R.id.scr1_edit_id_card);
        passwordEdit = (PassGuardEdit) findViewById(R.id.scr1_edit_new_password);
        // Prepares the PassGuard field before any input; the password is only ever read from it as
        // ciphertext.
        PswKeyBoardUtil.initPassGuardEdit(passwordEdit);
        captchaImg.setOnClickListener(this);
        findViewById(R.id.scr1_btn_send_sms).setOnClickListener(this);
        findViewById(R.id.scr1_tv_send_voice).setOnClickListener(this);
        findViewById(R.id.scr1_btn_reset_confirm).setOnClickListener(this);
        loadCaptcha();
    }

    //获取图片验证码
    private void loadCaptcha() {
        AccountService.getInstance().getForgetPasswordCaptcha(this, phone, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                String data = ((TFWForgetPasswordCapchaResponseModel) model).getData();
                // An empty payload leaves the old image showing.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // The payload is Base64 image data decoded straight into a bitmap; a
                        // decode error only shows a toast.
                        captchaImg.setImageBitmap(Base64Util.toBitmap(data));
                    } catch (IOException e) {
                        ToastUtil.show("验证码加载失败");
                    }
                }
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Shared by the SMS and voice sends, since both report their result the same way.
     */
    private final SimpleCallback sentCallback = new SimpleCallback() {
        @Override
        public void onSuccess(int code, BaseResponseModel model) {
            ToastUtil.show(getString(R.string.scr1_code_sent));
        }

        @Override
        public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
            ToastUtil.show(errorMsg);
            // A failed send fetches a new captcha, so the user retries with a fresh image rather
            // than the one just used.
            loadCaptcha();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read for every button: the image tap ignores it, and the confirm path forwards it to the
        // reset call.
        String captcha = captchaEdit.getText().toString().trim();
        if (id == R.id.scr1_img_captcha) {
            loadCaptcha();
        } else if (id == R.id.scr1_btn_send_sms || id == R.id.scr1_tv_send_voice) {
            // The captcha check guards both send paths before any request goes out.
            if (TextUtils.isEmpty(captcha)) {
                ToastUtil.show(getString(R.string.scr1_captcha_hint));
                return;
            }
            if (id == R.id.scr1_btn_send_sms) {
                AccountService.getInstance().sendForgetPasswordMessage(this, phone, captcha, sentCallback);
            } else {
                AccountService.getInstance().sendForgetPasswordVoice(this, phone, captcha, sentCallback);
            }
        } else if (id == R.id.scr1_btn_reset_confirm) {
            resetPassword(captcha);
        }
    }

    //先校验短信验证码, 通过后重置密码
    private void resetPassword(final String captcha) {
        final String code = codeEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        // Emptiness is judged by getLength, not by this ciphertext string.
        final String password = passwordEdit.getRSAAESCiphertext();
        // The ID number is not checked here and is forwarded as typed, even if empty.
        if (TextUtils.isEmpty(code) || passwordEdit.getLength() == 0) {
            ToastUtil.show(getString(R.string.scr1_reset_input_hint));
            return;
        }
        // The code is validated first. The reset request runs only inside that success callback
        // and reuses the same code and captcha.
        AccountService.getInstance().validateForgetPasswordMessage(this, phone, code, new SimpleCallback() {
            @Override
            public void onSuccess(int statusCode, BaseResponseModel model) {
                WalletApi.getInstance().resetPassword(ResetCodeFragment.this, phone, code, password, idCard, captcha,
                        new SimpleCallback() {
                            @Override
                            public void onSuccess(int statusCode, BaseResponseModel model) {
                                ToastUtil.show(getString(R.string.scr1_reset_success));
                                // 已登录时(密码管理页带入isLogout)重置后退出登录
                                if (getActivity().getIntent().getBooleanExtra("isLogout", false)) {
                                    SettingActivity.logout((BaseActivity) getActivity());
                                } else {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                                ToastUtil.show(errorMsg);
                            }
                        });
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}

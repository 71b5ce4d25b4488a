/*
 * Changes the account's bound phone number in two layers on one screen, tracked by the layer
 * field. Layer 1 shows the current number from UserPrefs. Its "get code" action first asks
 * canExchangeBindMobile and, only if the answer is "1", sends a code to that number; submitting
 * validates the code and switches to layer 2. Layer 2 takes a new number. Its "get code" action
 * sends a code there and starts its timer, and submitting validates the number and code, then
 * calls exchangeBindMobile with the new number, the layer 1 code and the new code. Success stores
 * the number locally and then either returns to AuthenticationActivity or finishes with RESULT_OK.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.utils.SPUtil;
import com.draleno.transfarwallet.common.widget.CodeInputview;
import com.draleno.transfarwallet.model.response.TFWValidCanBindMobileNumModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;

public class BoundNewPhoneActivity extends BaseActivity implements View.OnClickListener {

    private CodeInputview codeInputview1, codeInputview2;
    private EditText codeEdit1, codeEdit2;
    private LinearLayout oldLayout, newLayout;
    private Button finishBtn;
    /**
     * The "from" intent extra; when it equals "AuthenticationActivity", success navigates back
     * there instead of returning a result.
     */
    private String from;

    /**
     * Set by BoundNewPhoneActivity_ViewBinding rather than findViewById, so it is null until that
     * binding has run.
     */
    @BindView(R.id.cb_agreed)
    CheckBox checkBox;

    /**
     * 1 for the original-number layer, 2 for the new-number layer; checkInput, onClick and
     * onBackPressed all branch on it.
     */
    private int layer = 1;


    /**
     * 绑定新手机号
     *
     * @param mobileNumber 手机号
     */
    private void bandNewMobileNumber(final String mobileNumber, String code, String token) {
        // Runs inside the success path of validExchangeMobileNumberShortMessage with the progress
        // indicator still shown, so both outcomes here close it. On success it stores the number
        // in StaticPrefs and in the user info from SPUtil, saves that user through UserRepository
        // under "myaccount", then finishes.
        AccountService.getInstance().exchangeBindMobile(this, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, BaseResponseModel model) {
                hideProgress();
                //绑定新手机成功返回
                StaticPrefs.putBoolean("alertBindPhone", true);
                StaticPrefs.putString("mobileNumber", mobileNumber);
                SPUtil.getUserInfo(BoundNewPhoneActivity.this).setMobilenumber(mobileNumber);
                UserRepository userRepo = new UserRepository(BoundNewPhoneActivity.this);
                userRepo.saveUser(SPUtil.getUserInfo(BoundNewPhoneActivity.this), "myaccount");
                if ("AuthenticationActivity".equals(from)) {
                    // CLEAR_TOP with SINGLE_TOP reuses an AuthenticationActivity already in the
                    // task: activities above it are removed, and it receives this intent through
                    // onNewIntent instead of a new instance being created.
                    startActivity(new Intent(BoundNewPhoneActivity.this, AuthenticationActivity.class).putExtra("from", "BoundNewPhoneActivity").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    ToastUtil.show("绑定手机号成功");
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                hideProgress();
                ToastUtil.show(errormsg);
            }
        }, mobileNumber, code, token);
    }

    /**
     * 根据当前层的输入启用或禁用按钮
     */
    private void checkInput() {
        // The button is enabled only when both the current layer's phone value and its code field
        // are non-empty. For example, on layer 1 with the prefilled number but no code typed, it
        // stays disabled.
        if (layer == 1) {
            if (TextUtils.isEmpty(codeInputview1.getPhoneEditValue()) || TextUtils.isEmpty(codeEdit1.getText().toString())) {
                finishBtn.setEnabled(false);
            } else {
                finishBtn.setEnabled(true);
            }
        } else if (layer == 2) {
            if (TextUtils.isEmpty(codeInputview2.getPhoneEditValue()) || TextUtils.isEmpty(codeEdit2.getText().toString())) {
                finishBtn.setEnabled(false);
            } else {
                finishBtn.setEnabled(true);
            }
        }
    }

    /**
     * 发送换绑手机的验证码
     *
     * @param mobileNumber 手机号码
     */
    private void sendExchangeMobileNumberShortMessage(String mobileNumber) {
        showProgress(getString(R.string.loading));
        AccountService.getInstance().sendExchangeMobileCode(this, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, BaseResponseModel model) {
                hideProgress();
                // The timer starts only after the server accepts the send; a failure only shows
                // the message as a toast.
                codeInputview2.startTime();
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                hideProgress();
                ToastUtil.show(errormsg);
            }
        }, mobileNumber);
    }

    /**
     * 通过原手机号发送验证码
     */
    private void sendOriginalMobileNumberShortMessage() {
        // On success nothing else changes here: no timer is started and the screen stays on layer
        // 1.
        AccountService.getInstance().sendOriginalMobileCode(this, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, BaseResponseModel model) {
                hideProgress();
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                hideProgress();
                ToastUtil.show(errormsg);
            }
        });
    }

    /**
     * 切换原手机号层(1)与新手机号层(2)
     */
    private void setLayer(int layer) {
        this.layer = layer;

        // Layer 1 fields are left as they were, so the code typed earlier is still in codeEdit1
        // after coming back from layer 2.
        if (layer == 1) {
            finishBtn.setText(getString(R.string.next));
            finishBtn.setEnabled(true);
            oldLayout.setVisibility(View.VISIBLE);
            newLayout.setVisibility(View.GONE);

        } else if (layer == 2) {
            // Entering layer 2 resets its phone view and clears its code every time, and disables
            // the button until checkInput sees both fields filled.
            codeInputview2.setCheckRegister(true);
            codeInputview2.reset();
            codeEdit2.setText("");
            finishBtn.setText(getString(R.string.submit));
            finishBtn.setEnabled(false);
            oldLayout.setVisibility(View.GONE);
            newLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 验证换绑手机号码
     */
    private void validExchangeMobileNumber() {
        showProgress(getString(R.string.loading));
        AccountService.getInstance().canExchangeBindMobile(this, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, BaseResponseModel model) {
                // When the status is "1" the progress dialog stays shown until
                // sendOriginalMobileNumberShortMessage hides it.
                TFWValidCanBindMobileNumModel mode = (TFWValidCanBindMobileNumModel) model;
                // A null model, an empty status or any value other than "1" ends the request
                // silently, just closing the progress indicator.
                if (mode != null) {
                    String mobileNumberStatus = mode.getData().getCanexchangemobilenumber();
                    if (!TextUtils.isEmpty(mobileNumberStatus)) {
                        if (mobileNumberStatus.equals("1")) {//验证成功后，发送短信验证码
                            sendOriginalMobileNumberShortMessage();
                            return;
                        }
                    }
                }
                hideProgress();
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                hideProgress();
                ToastUtil.show(errormsg);
            }
        });
    }

    /**
     * 验证短信验证码是否有效
     *
     * @param mobileNumber 新手机号码
     * @param token        验证码
     */
    private void validExchangeMobileNumberShortMessage(final String mobileNumber, final String token) {
        showProgress(getString(R.string.loading));
        AccountService.getInstance().validateExchangeMobile(this, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, BaseResponseModel model) {
                // Progress stays up into bandNewMobileNumber. codeEdit1 still holds the layer 1
                // code here because layer 2 only hides oldLayout, so that code is sent along with
                // the new one.
                bandNewMobileNumber(mobileNumber, codeEdit1.getText().toString(), token);
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                hideProgress();
                ToastUtil.show(errormsg);
            }
        }, mobileNumber, token);
    }

    /**
     * 验证码验证是否有效
     *
     * @param shortCodeVerifyCode 验证码
     */
    private void validOriginalMobileNumberShortMessage(final String shortCodeVerifyCode) {
        showProgress(getString(R.string.loading));
        AccountService.getInstance().validateOriginalMobile(this, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, BaseResponseModel model) {
                // Only a validated code moves the screen to layer 2.
                hideProgress();
                //验证成功后，显示第二层
                setLayer(2);
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                hideProgress();
                ToastUtil.show(errormsg);
            }
        }, shortCodeVerifyCode);
    }

    @Override
    public void initView() {
        from = getIntent().getStringExtra("from");

        setTitle(getString(R.string.change_phone));

        // The right toolbar action does nothing here. The left one goes through onBackPressed, so
        // it also steps back from layer 2 to layer 1.
        setToolbarClickListener(new ToolbarClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        codeInputview1 = (CodeInputview) findViewById(R.id.codeview1);
        codeInputview2 = (CodeInputview) findViewById(R.id.codeview2);
        codeEdit1 = (EditText) findViewById(R.id.edit_code1);
        codeEdit2 = (EditText) findViewById(R.id.edit_code2);
        finishBtn = (Button) findViewById(R.id.button_finish);
        oldLayout = (LinearLayout) findViewById(R.id.layout_oldphonenumber);
        newLayout = (LinearLayout) findViewById(R.id.layout_newphonenumber);

        //验证手机号
        codeInputview1.setPhoneNumber(UserPrefs.getMobileNumber());
        codeInputview1.setLeftTitleTv("手机号");
        codeInputview1.setOnItemClickListener(new CodeInputview.CodeClickCallBack() {
            @Override
            public void onGetCodeClicked() {
                //验证当前手机号是否可换绑成功，成功后获取验证码
                validExchangeMobileNumber();
            }

            @Override
            public void onPhoneEditChanged() {
                checkInput();
            }
        });

        codeEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });

        //验证新手机号
        codeInputview2.setLeftTitleTv("手机号");
        codeInputview2.setOnItemClickListener(new CodeInputview.CodeClickCallBack() {
            @Override
            public void onGetCodeClicked() {
                // Spaces are stripped before sending, e.g. "123 4567" becomes "1234567". The same
                // cleanup is applied on submit, so both requests use the same number.
                sendExchangeMobileNumberShortMessage(codeInputview2.getPhoneEditValue().replace(" ", "").trim());
            }

            @Override
            public void onPhoneEditChanged() {
                checkInput();
            }
        });

        codeEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });

        finishBtn.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // On layer 2, back returns to layer 1 instead of closing the screen; layer 2's input is
        // cleared again when it is re-entered.
        if (layer == 2) {
            setLayer(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_newphone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_finish:
                // The privacy-policy box must be ticked before either layer's submit; otherwise a
                // toast is shown and nothing is sent.
                if (!checkBox.isChecked()) {
                    ToastUtil.show("请阅读并同意隐私政策!");
                    return;
                }
                if (layer == 1) {
                    validOriginalMobileNumberShortMessage(codeEdit1.getText().toString());
                } else if (layer == 2) {
                    validExchangeMobileNumberShortMessage(codeInputview2.getPhoneEditValue().replace(" ", "").trim(), codeEdit2.getText().toString());
                }
                break;
            case R.id.tv_protocol:
                // Uses the privacy-policy URL stored in StaticPrefs, falling back to
                // H5Urls.privateAgreementUrl when none is stored or the stored value is empty.
                String defaultValue = StaticPrefs.getString("URLPrivacyPolicy", H5Urls.privateAgreementUrl);
                CommonWebViewActivity.show(this, false, TextUtils.isEmpty(defaultValue) ? H5Urls.privateAgreementUrl : defaultValue, "隐私权政策");
                break;
        }
    }
}

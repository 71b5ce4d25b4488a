/*
 * Screen for setting a payment password: it takes the mobile number stored in UserPrefs, an SMS
 * code typed next to CodeInputview, and a password entered in PayPswBaseView. The finish button
 * stays disabled until checkInput sees all three present, and both the code field and the password
 * view trigger that check on every change. Pressing finish sends the encoded password and code
 * through WalletApi. On success it records a local flag, returns RESULT_OK and closes. The
 * password input is wiped when the app goes to the background.
 */
package com.draleno.transfarwallet.ui.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.widget.CodeInputview;
import com.draleno.transfarwallet.widget.PayPswBaseView;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.NetworkUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.common.config.TFEnvironment;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private CodeInputview codeInputview;
    private EditText codeEdit;
    private PayPswBaseView payView;
    private Button finishBtn;
    private TextView receiveTv;
    /**
     * Read once in initView and never updated, so it stays empty for the whole screen if no number
     * is bound; checkInput and both onClick branches test for that.
     */
    private String phoneNumber;



    @Override
    public void initView() {
        setTitle(getString(R.string.set_paypassword));
        codeInputview = findViewById(R.id.codeview);
        codeEdit = findViewById(R.id.edit_code);
        payView = findViewById(R.id.payview);
        receiveTv = findViewById(R.id.tv_not_receive);
        finishBtn = findViewById(R.id.button_finish);
        phoneNumber = UserPrefs.getMobileNumber();
        codeInputview.setPhoneNumber(phoneNumber);
        codeInputview.setReceiveTv(receiveTv);
        codeInputview.setLeftTitleTv("手机号");
        // The number comes from prefs rather than user typing, so phone edits need no handling;
        // only the get-code click acts, passing the same label the voice-code dialog uses.
        codeInputview.setOnItemClickListener(new CodeInputview.CodeClickCallBack() {
            @Override
            public void onGetCodeClicked() {
                getVerificationCode("星云宝设置支付密码");
            }

            @Override
            public void onPhoneEditChanged() {

            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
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
        // The password view is configured with the environment's encoded config before its
        // listener is attached, so input typed from here on is handled under that config.
        payView.initPassGuard(TFEnvironment.encodedConfig);
        payView.setCheckInputListener(new PayPswBaseView.CheckInputListener() {
            @Override
            public void onInputChecked() {
                checkInput();
            }
        });
        receiveTv.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpaypassword;
    }

    /**
     * Each field must be filled, and the password view's pre-text must have at least 6 characters;
     * with 5 typed digits the button stays disabled, and the sixth enables it.
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(codeEdit.getText().toString()) && !TextUtils.isEmpty(payView.getPSWPreText()) && payView.getPSWPreText().length() >= 6) {
            finishBtn.setEnabled(true);
        } else {
            finishBtn.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        // The voice-code link is not gated by checkInput, so the empty-number check here is what
        // keeps it from running without a bound number.
        switch (v.getId()) {
            case R.id.tv_not_receive:
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show("请绑定手机号");
                    return;
                }
                showVoiceDialog("星云宝设置支付密码");
                break;
            case R.id.button_finish:
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show("请绑定手机号");
                    return;
                }
                // The value sent is the view's RSA output rather than the raw text, and the code
                // is read again at click time.
                setPaymentPassword(payView.getRSA(), codeEdit.getText().toString());
                break;
        }
    }

    private void setPaymentPassword(String password, String code) {
        WalletApi.getInstance().setPayPassword(password, "", code, this, new SimpleCallback() {

            @Override
            public void onSuccess(int requestCode, BaseResponseModel responsModel) {
                //支付密码设置后，更新本地的支付密码状态
                StaticPrefs.putBoolean("alertSetPayPassword", true);
                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                ToastUtil.show("支付密码设置成功");
                finish();
            }

            @Override
            public void onFail(int requestCode, String errorCode, String message, BaseResponseModel responsModel) {
                // On failure the server's message is shown and the screen stays open with its
                // input kept, so the user can retry.
                ToastUtil.show(message);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Input is cleared only when the whole app is backgrounded; leaving for another screen of
        // the same app keeps the typed password.
        if (NetworkUtil.isAppInBackground(this)) {
            payView.clearInput();
        }
    }

}

/*
 * Collects a verification code for a code payment and hands it to PayVerifyPresenterImpl through
 * PayVerifyContract. initView wires the views and then binds the presenter to this view. onResume
 * calls initModel each time the screen comes back, and the presenter calls initPhoneNumber to show
 * the masked number the code was sent to. The confirm button stays disabled until at least four
 * non-blank characters are typed.
 */
package com.draleno.transfarwallet.ui.paycode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.qrcode.PayVerifyContract;
import com.draleno.transfarwallet.qrcode.PayVerifyPresenterImpl;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;

/**
 * 付款码支付的短信验证: 商户要求短信认证(authtype 02)时, 输入发到手机的验证码确认付款
 */
public class TFWQRCodeVertifyFragment extends TFBaseActivityFragment<PayVerifyPresenterImpl>
        implements PayVerifyContract.PayVerifyView {

    private TextView phoneText;
    private EditText codeEdit;
    private Button confirmBtn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_code_verify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.scr2_pay_verify_title));
        phoneText = (TextView) findViewById(R.id.tv_pay_verify_phone);
        codeEdit = (EditText) findViewById(R.id.edit_pay_verify_code);
        confirmBtn = (Button) findViewById(R.id.btn_pay_verify_confirm);
        // Starts disabled so an empty field cannot be submitted before the watcher first runs.
        confirmBtn.setEnabled(false);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before counting, so " 12 " counts as two characters and
                // keeps the button off.
                confirmBtn.setEnabled(s.toString().trim().length() >= 4);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the trimmed code through submitPassword; the button is enabled only when
                // this is at least four characters.
                mPresenter.submitPassword(codeEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_pay_verify_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend link reuses submitVerification with an empty second argument instead
                // of a code.
                mPresenter.submitVerification("03", "");
            }
        });
        // Bound after every listener is set, and before onResume calls initModel on the presenter.
        mPresenter.bindContext(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.initModel();
    }

    /**
     * 显示验证码发往的手机号, 中间四位隐藏
     */
    @Override
    public void initPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Only numbers of exactly 11 characters are masked, e.g. "13812345678" becomes
        // "138****5678"; any other length is shown unchanged.
        String masked = phoneNumber.length() == 11
                ? phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7) : phoneNumber;
        phoneText.setText(getString(R.string.scr2_pay_verify_phone, masked));
    }
}

/*
 * Re-authenticates an existing card in two rounds through one submit button. initView loads the
 * card using the cert code extra and enables submit only once that load returns a card. The first
 * press calls requestAuth, whose success stores businessNumber, locks the mobile field and shows
 * the code input. Once businessNumber is set, later presses call confirmAuth, which sends the SMS
 * code and on success opens ResultActivity with the original from value and closes this screen.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayBankResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

/**
 * 完善银行卡信息(充值渠道变更后重新鉴权): 按 extra "bankaccountcertcode" 查出银行卡,
 * 填写银行预留手机号发起鉴权(bankCardAuth), 再以短信验证码确认(bankCardAuthConfirm)
 */
public class BankInfoValidActivity extends BaseActivity {

    private TextView bankText;
    private EditText mobileEdit;
    private EditText codeEdit;
    private Button submitBtn;
    private View codeLayout;

    private String from;
    private TFWPayBankResponseModel.PayBankInfo bankInfo;
    /**
     * Null until requestAuth succeeds, and it alone decides which step a press runs; if the
     * response holds a null business number the button stays on the first step.
     */
    private String businessNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_info_valid;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_bank_info_valid_title));
        from = getIntent().getStringExtra("from");
        bankText = (TextView) findViewById(R.id.tv_bank_info_valid_bank);
        mobileEdit = (EditText) findViewById(R.id.edit_bank_info_valid_mobile);
        codeEdit = (EditText) findViewById(R.id.edit_bank_info_valid_code);
        codeLayout = findViewById(R.id.layout_bank_info_valid_code);
        submitBtn = (Button) findViewById(R.id.btn_bank_info_valid_submit);
        // Disabled until queryBankByCertCode returns a card, because requestAuth reads bankInfo
        // without a null check.
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessNumber == null) {
                    requestAuth();
                } else {
                    confirmAuth();
                }
            }
        });

        WalletApi.getInstance().queryBankByCertCode(this, getIntent().getStringExtra("bankaccountcertcode"), new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel result) {
                bankInfo = ((TFWPayBankResponseModel) result).getData();
                // With no card in the response the button stays disabled, so neither auth step can
                // run.
                if (bankInfo == null) {
                    return;
                }
                bankText.setText(bankInfo.getBankname() + " " + bankInfo.getBankaccountnumber());
                // Prefills the reserved mobile number when the server has one; otherwise the user
                // types it.
                if (!TextUtils.isEmpty(bankInfo.getBankmobilenumber())) {
                    mobileEdit.setText(bankInfo.getBankmobilenumber());
                }
                submitBtn.setEnabled(true);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    private void requestAuth() {
        String mobile = mobileEdit.getText().toString().trim();
        // The trimmed length must be exactly 11, and inner spaces are not removed, so 123 4567
        // 8901 (13 characters) is rejected without a request.
        if (mobile.length() != 11) {
            ToastUtil.showToast(getString(R.string.scr2_mobile_invalid));
            return;
        }
        // Uses bankaccounttype in the slot where the binding screen passes card type, with the
        // same empty placeholders.
        WalletApi.getInstance().bankCardAuth(this, bankInfo.getBankaccountnumber(), bankInfo.getBankcarduuid(), mobile,
                bankInfo.getBankname(), "", "", bankInfo.getBankaccounttype(), "", new SimpleCallback() {
                    @Override
                    public void onSuccess(int resultCode, BaseResponseModel result) {
                        TFWBankCardAuthResponseModel.BankCardAuthModel auth = ((TFWBankCardAuthResponseModel) result).getData();
                        // With no payload the screen stays on the first step, so the user can
                        // press again.
                        if (auth == null) {
                            return;
                        }
                        businessNumber = auth.getBusinessnumber();
                        // Locks the mobile number so it cannot change between the two steps, then
                        // shows the code field and relabels the button for confirming.
                        mobileEdit.setEnabled(false);
                        codeLayout.setVisibility(View.VISIBLE);
                        submitBtn.setText(getString(R.string.scr2_confirm));
                    }

                    @Override
                    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }

    private void confirmAuth() {
        String code = codeEdit.getText().toString().trim();
        // An empty code after trimming is rejected locally, without sending a request.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getString(R.string.scr2_code_empty));
            return;
        }
        // businessNumber from the first step links this code to that auth request.
        WalletApi.getInstance().bankCardAuthConfirm(this, businessNumber, code, new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel result) {
                // Passes from through unchanged so ResultActivity gets the origin this screen was
                // opened with; result true marks success.
                startActivity(new Intent(BankInfoValidActivity.this, ResultActivity.class)
                        .putExtra("title", getString(R.string.scr2_bank_info_valid_title))
                        .putExtra("content", getString(R.string.scr2_bank_info_valid_done))
                        .putExtra("result", true)
                        .putExtra("from", from));
                // Finished so that going back from the result screen does not return to a
                // completed form.
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }
}

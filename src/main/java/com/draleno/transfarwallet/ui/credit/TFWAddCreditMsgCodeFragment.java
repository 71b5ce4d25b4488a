/*
 * Runs the SMS code step of adding a credit card. initView reads the bind model, the auth model
 * and the source page from the arguments. It then masks the bank mobile number, hands the auth
 * model to the presenter and starts a countdown on the resend label. Tapping the label after the
 * countdown asks the presenter to bind the card again; confirm sends the typed code with the
 * card's CVV2 and expiry date. bankCardAuthConfirmSuccess opens ResultActivity, stores the bound
 * flags and closes the host activity, and onFail shows a toast.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.presenter.credit.CreditContract;
import com.draleno.transfarwallet.presenter.credit.CreditMsgCodePresenter;
import com.draleno.transfarwallet.ui.bankcard.ResultActivity;
import com.draleno.uilib.view.RoundButton;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;

public class TFWAddCreditMsgCodeFragment extends TFBaseActivityFragment<CreditMsgCodePresenter> implements CreditContract.CreditView {

    @BindView(R.id.tv_credit_pay_get_code)
    TextView tvCreditPayGetCode;
    @BindView(R.id.center_line_credit_pay_get_code)
    View centerLineCreditPayGetCode;
    @BindView(R.id.btn_credit_valid_code_confirm)
    RoundButton btnCreditValidCodeConfirm;
    @BindView(R.id.edit_credit_pay_valid_code)
    EditText editCreditPayValidCode;
    @BindView(R.id.tv_mobile_number_credit_get_code)
    TextView tvMobileNumberCreditGetCode;


    // 银行卡信息
    private TFWBankCardBindResponseModel.TFWBankCardBindModel mBankCardBindInfo;
    // 绑卡相应请求对象
    private TFWBankCardAuthResponseModel.BankCardAuthModel mBankCardAuthModel;
    // 记录当前秒数
    private int mCurrentSeconds = 30;

    /**
     * Each message shows the current value, then decrements it and reposts itself after one
     * second, so the label counts from 30 down to 0 over 31 ticks; at -1 the label is enabled
     * again with the resend text and the counter is reset to 30 for the next countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mCurrentSeconds >= 0) {
                // The view field can be null once the bindings are cleared while a message is
                // still pending, so the label is only touched when it exists.
                if (tvCreditPayGetCode != null) {
                    tvCreditPayGetCode.setText(mCurrentSeconds-- +"");
                    tvCreditPayGetCode.setEnabled(false);
                    tvCreditPayGetCode.setClickable(false);
                }
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                if (tvCreditPayGetCode != null) {
                    tvCreditPayGetCode.setEnabled(true);
                    tvCreditPayGetCode.setClickable(true);
                    tvCreditPayGetCode.setText(getString(R.string.valid_bank_info_re_get_code));
                }
                mCurrentSeconds = 30;
            }
        }
    };

    private String mFrom;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_add_credit_pay_valid_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.msg_code));

        // 获取绑定信息
        mBankCardBindInfo = (TFWBankCardBindResponseModel.TFWBankCardBindModel) getArguments().get("bankCardBindInfo");
        mBankCardAuthModel = (TFWBankCardAuthResponseModel.BankCardAuthModel) getArguments().get("bankCardAuthModel");
        // 来源页面
        mFrom = (String) getArguments().get("from");

        if (mBankCardBindInfo != null){
            // Only numbers of at least 11 characters are masked: characters 0-2 and 7-10 are kept
            // with four asterisks between them; a shorter number leaves the label as laid out.
            if (mBankCardBindInfo.getBankmobilenumber().length() >= 11) {
                tvMobileNumberCreditGetCode.setText(mBankCardBindInfo.getBankmobilenumber().substring(0, 3) + "****" + mBankCardBindInfo.getBankmobilenumber().substring(7, 11));
            }
        }

        if (mBankCardAuthModel != null){
            // The auth model is passed to the presenter only when the arguments carry it.
            mPresenter.setAuthModel(mBankCardAuthModel);
        }

        editCreditPayValidCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while the code field has text.
                if (s.length() > 0){
                    btnCreditValidCodeConfirm.setEnabled(true);
                } else {
                    btnCreditValidCodeConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 发送消息，开始计时
        mHandler.sendEmptyMessage(0);
    }

    @OnClick({R.id.tv_credit_pay_get_code, R.id.btn_credit_valid_code_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The label is disabled and not clickable while counting, so this branch runs only
            // after a countdown has ended and a single countdown chain is pending at a time.
            case R.id.tv_credit_pay_get_code:
                // 重新获取验证码
                if (mBankCardBindInfo != null) {
                    // 开始计时
                    mHandler.sendEmptyMessage(0);
                    mPresenter.bindCard(this, mBankCardBindInfo, "");
                }
                break;
            case R.id.btn_credit_valid_code_confirm:
                // 验证码确认
                if (mBankCardBindInfo != null) {
                    // Spaces are stripped so a code typed with gaps is still sent as one string.
                    mPresenter.sendSmsCode(this, editCreditPayValidCode.getText().toString().replace(" ", "").trim(), mBankCardBindInfo.getCvv2(), mBankCardBindInfo.getExpiredate());
                }
                break;
        }
    }

    public void bankCardAuthConfirmSuccess() {
        // The source page read in initView is passed on to ResultActivity as "from".
        startActivity(new Intent(getActivity(), ResultActivity.class)
                .putExtra("title", "")
                .putExtra("content", "")
                .putExtra("result", true)
                .putExtra("from", mFrom));
        // Records in StaticPrefs that a credit card and a bank card are now bound.
        StaticPrefs.putBoolean("isBindCredit", true);
        StaticPrefs.putBoolean("isbindbankcard", true);
        // Finishes the host activity so going back from the result screen does not return to this
        // code step.
        getActivity().finish();
    }

    public void onFail(String message) {
        ToastUtil.show(message);
    }
}

/*
 * Last step of card binding: the user enters the SMS code for the reserved phone number, and the
 * code is confirmed against the businessnumber from the earlier card authentication. newInstance
 * packs the auth result, card info, phone number and caller into arguments, and onCreate unpacks
 * them. The code view starts a 30-second countdown at once. Its first get-code event does not
 * re-authenticate, and later ones rerun card authentication. A confirmed code sets three
 * StaticPrefs flags, opens ResultActivity and finishes the host.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.uilib.view.CodeInputView;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.model.BankCardInfo;

/**
 * 绑定银行卡——输入验证码
 */
public class BankCardInputCodeFragment extends BaseFragment implements View.OnClickListener {

    private CodeInputView codeInputview;
    private TextView phoneNumberTv, receiveTv; // 未收到验证码
    private String phoneNumber;
    private Button nextBtn;
    private TFWBankCardAuthResponseModel.BankCardAuthModel bankCardAuthInfo;
    private BankCardInfo bankCardInfo;
    private String from;
    /**
     * False until the first onGetCodeClicked call, and after that every call resends through
     * bankCardAuth.
     */
    private boolean flag = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inputcode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneNumberTv = (TextView) findViewById(R.id.tv_phonenumber);
        codeInputview = (CodeInputView) findViewById(R.id.codeview);
        receiveTv = (TextView) findViewById(R.id.tv_not_receive);
        nextBtn = (Button) findViewById(R.id.btn_next);

        receiveTv.setVisibility(View.INVISIBLE);

        // The hint embeds the masked phone number, coloured differently from the text around it.
        phoneNumberTv.setText(BalanceMasker.formatPhoneHint("请输入手机号码为",
                BalanceMasker.maskPhone(phoneNumber), "收到的验证码",
                getResources().getColor(R.color.grey_info),
                getResources().getColor(R.color.blue_second)));

        codeInputview.setLeftTitleTv(getString(R.string.code));
        codeInputview.setHint(getString(R.string.input_code));
        codeInputview.setCodeInput(phoneNumber, true);
        // Codes are capped at six characters. Next is enabled for any non-empty input, so a
        // shorter code is still submitted.
        codeInputview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInputview.setSecond(30);

        codeInputview.setOnItemClickListener(new CodeInputView.CodeInputListener() {
            @Override
            public void onGetCodeClicked() {
                // 首次点击不重新发起卡认证
                if (flag) {
                    bankCardAuth();
                }
                flag = true;
            }

            @Override
            public void onPhoneEditChanged() {
                checkInput();
            }
        });

        // Starts the 30-second countdown set above as soon as the view is built.
        codeInputview.startCountdown();

        receiveTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    public static Fragment newInstance(TFWBankCardAuthResponseModel.BankCardAuthModel bankCardAuthInfo, BankCardInfo bankCardInfo,
                                       String phoneNumber, String from) {
        Fragment fragment = new BankCardInputCodeFragment();
        Bundle args = new Bundle();
        args.putSerializable("BankCardAuthInfo", bankCardAuthInfo);
        args.putSerializable("BankCardInfo", bankCardInfo);
        // The phone number is stored under the key phoneNum.class, and onCreate must read it back
        // with the same key.
        args.putString("phoneNum.class", phoneNumber);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bankCardAuthInfo = (TFWBankCardAuthResponseModel.BankCardAuthModel) getArguments().getSerializable("BankCardAuthInfo");
            bankCardInfo = (BankCardInfo) getArguments().getSerializable("BankCardInfo");
            phoneNumber = getArguments().getString("phoneNum.class");
            from = getArguments().getString("from");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                hideSoftInput(codeInputview.getPhoneEdit().getWindowToken());
                // Submits whatever the code field holds, and the button is enabled only while that
                // is non-empty.
                bankCardAuthConfirm(codeInputview.getPhoneEditValue().toString());
                break;
            case R.id.tv_not_receive:
                break;
        }
    }

    private void checkInput() {
        if (!TextUtils.isEmpty(codeInputview.getPhoneEditValue())) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    /**
     * 卡认证
     */
    private void bankCardAuth() {
        // Resends by repeating authentication with the stored card data and phone number. The
        // success response is ignored, so confirmation keeps using the businessnumber from the
        // auth info passed in.
        WalletApi.getInstance().bankCardAuth(this, bankCardInfo.getBankaccountnumber(),
                bankCardInfo.getBankcarduuid(), phoneNumber, bankCardInfo.getBankname(), "", "", "", "", new SimpleCallback() {
                    @Override
                    public void onFail(int code, String uri, String message, BaseResponseModel e) {
                        ToastUtil.show(message);
                    }

                    @Override
                    public void onSuccess(int code, BaseResponseModel response) {
                    }
                });
    }

    /**
     * 卡认证确认
     */
    private void bankCardAuthConfirm(String code) {
        WalletApi.getInstance().bankCardAuthConfirm(this,bankCardAuthInfo.getBusinessnumber(), code,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(int code, BaseResponseModel response) {
                        startActivity(new Intent(getActivity(), ResultActivity.class)
                                .putExtra("title", "绑定结果")
                                .putExtra("content", "绑定成功")
                                .putExtra("result", true)
                                .putExtra("from", from));
                        // These three flags are set to true only after the code is confirmed.
                        StaticPrefs.putBoolean("isBindDepositCard", true);
                        StaticPrefs.putBoolean("isbindkuaijiebankcard", true);
                        StaticPrefs.putBoolean("isbindbankcard", true);
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(int code, String uri, String message, BaseResponseModel e) {
                        // A failure that carries a message only shows a toast and stays on the
                        // page for another try. A failure with no message opens the failure result
                        // screen and finishes the host activity.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        } else {
                            startActivity(new Intent(getActivity(), ResultActivity.class)
                                    .putExtra("title", "绑定结果")
                                    .putExtra("content", "绑定失败")
                                    .putExtra("result", false)
                                    .putExtra("from", from));
                            getActivity().finish();
                        }
                    }
                });
    }
}

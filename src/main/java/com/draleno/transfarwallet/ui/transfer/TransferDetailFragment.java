/*
 * Lets the user enter an amount and memo for a transfer to, or a payment of, the party passed in
 * the arguments, then carries the request through validation and authorization to the wallet
 * transfer call. initView reads the arguments, fills the recipient header, installs amount
 * formatting listeners and fetches the single-transaction limit asynchronously into limitMaxSum.
 * Confirming stores the amount in orderSum, checks it against the limit and the cached balance,
 * then runs the identity limit check; a passing result leads to fingerprint authorization or the
 * trade password screen. A password comes back as a TradPswEvent over EventBus, while fingerprint
 * success calls transfer directly, and both paths reuse orderSum and mPartyInfo.
 */
package com.draleno.transfarwallet.ui.transfer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.common.widget.NoDoubleClickListener;
import com.draleno.transfarwallet.model.response.TFWIdentityValidLimitResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayerLimitConfigInfoModel;
import com.draleno.transfarwallet.model.response.TFWUserHeadInforResponseModel;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.uilib.view.CircleImageView;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.SpecialCharInputFilter;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.model.entity.PartyInfo;
import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.xuelianx.fingerlib.FingerFragment;
import com.xuelianx.fingerlib.FingerprintHelper;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转账详情
 */
public class TransferDetailFragment extends BaseFragment implements SimpleCallback, View.OnClickListener {

    private CircleImageView avatar;
    private TextView nickTv;
    private TextView phoneNumberTv;
    private EditText sumEdit;
    private EditText infoEdit;
    private ImageView clearBtn;
    private Button confirmBtn;

    private PartyInfo mPartyInfo;
    private String orderSum;
    /**
     * "0.00" means no limit is enforced, since the confirm check only applies a limit above zero;
     * the value stays so until getLimitConfig succeeds with a real limit.
     */
    private String limitMaxSum = "0.00";
    private boolean isForPay = false;
    /**
     * Set only when the party carries a transaction amount; a non-empty value locks the amount
     * field.
     */
    private String defaultAmount;

    public static Fragment newInstance() {
        Fragment fragment = new TransferDetailFragment();
        return fragment;
    }

    /**
     * Used for paying a party; a preset transaction amount is formatted with BalanceMasker and
     * passed as defaultAmount, so the screen shows it read-only.
     */
    public static Fragment newInstance(PartyInfo partyInfo, boolean isForPay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("partyInfo", partyInfo);
        if (!TextUtils.isEmpty(partyInfo.getTransactionamount())) {
            bundle.putString("defaultAmount", BalanceMasker.formatAmount(partyInfo.getTransactionamount()));
        }
        bundle.putBoolean("isForPay", isForPay);
        Fragment fragment = new TransferDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are absent when the fragment is built with the no-argument newInstance, which
        // leaves mPartyInfo null and isForPay false.
        if (getArguments() != null) {
            mPartyInfo = (PartyInfo) getArguments().getSerializable("partyInfo");
            defaultAmount = getArguments().getString("defaultAmount");
            isForPay = getArguments().getBoolean("isForPay");
        }
        avatar = (CircleImageView) findViewById(R.id.avatat);
        nickTv = (TextView) findViewById(R.id.tv_nickname);
        phoneNumberTv = (TextView) findViewById(R.id.tv_phonenumber);
        sumEdit = (EditText) findViewById(R.id.edit_sum);
        infoEdit = (EditText) findViewById(R.id.edit_info);
        clearBtn = (ImageView) findViewById(R.id.button_clear);
        confirmBtn = (Button) findViewById(R.id.button_confirm);

        if (mPartyInfo != null) {
            // Transfer mode shows the masked name with the phone number; pay mode fetches the
            // payee's head image and hides the phone line, though its text is still set below.
            if (!isForPay) {
                nickTv.setText(BalanceMasker.maskName(mPartyInfo.getRealname()));
            } else {
                getHeadImg(mPartyInfo.getTopartyid());
                nickTv.setText("向" + BalanceMasker.maskName(mPartyInfo.getRealname()) + "付款");
                phoneNumberTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mPartyInfo.getMoubilenumber())) {
                phoneNumberTv.setText(BalanceMasker.maskMobile(mPartyInfo.getMoubilenumber()));
            }
            //设置头像
            if (!TextUtils.isEmpty(mPartyInfo.getUrl())) {
                Glide.with(this).load(mPartyInfo.getUrl()).asBitmap().centerCrop().placeholder(R.mipmap.login_user_avatar).into(avatar);
            }
        }
        // The preset amount is written before the text watcher is attached, so the watcher never
        // fires for it and the confirm button has to be enabled here; the field is also greyed and
        // made unfocusable.
        if (!TextUtils.isEmpty(defaultAmount)) {
            sumEdit.setText(defaultAmount);
            sumEdit.setTextColor(getResources().getColor(R.color.grey_info));
            sumEdit.setEnabled(false);
            sumEdit.setFocusable(false);
            confirmBtn.setEnabled(true);
        }

        sumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Normalizes amount input: a leading dot clears the field, a leading zero not
                // followed by a dot collapses to "0", and more than two decimals are cut. For
                // example "05" becomes "0", and in "12.345" the dot is at index 2, so cutIndex is
                // 5 and the text becomes "12.34". Each setText re-enters this method, but the
                // rewritten text passes every check, so the recursion ends after one more call.
                int len = arg0.toString().length();
                if (arg0.toString().startsWith(".")) {
                    sumEdit.setText("");
                    return;
                }
                if (arg0.toString().startsWith("0") && len >= 2) {
                    if (arg0.toString().charAt(1) != '.') {
                        sumEdit.setText("0");
                        sumEdit.setSelection(1);
                    }
                }
                if (arg0.toString().contains(".")) {
                    int index = arg0.toString().indexOf(".");
                    int cutIndex = index + 3;
                    if (len > cutIndex) {
                        sumEdit.setText(arg0.toString().substring(0, cutIndex));
                        sumEdit.setSelection(cutIndex);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (!sumEdit.getText().toString().equals("")) {
                    confirmBtn.setEnabled(true);
                    // A disabled, preset amount never shows the clear button.
                    if (sumEdit.isEnabled()) {
                        clearBtn.setVisibility(View.VISIBLE);
                    } else {
                        clearBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    confirmBtn.setEnabled(false);
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        sumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!sumEdit.getText().toString().equals("")) {
                        clearBtn.setVisibility(View.VISIBLE);
                    } else {
                        clearBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The limit arrives asynchronously; a confirm before it returns compares against "0.00"
        // and so applies no limit.
        getLimitConfig();

        // The memo rejects characters blocked by SpecialCharInputFilter and is capped at 12
        // characters.
        infoEdit.setFilters(new InputFilter[]{new SpecialCharInputFilter(), new InputFilter.LengthFilter(12)});

        clearBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            protected void onNoDoubleClick(View v) {
                // Kept in a field because the later transfer call, reached only after the identity
                // and password steps, sends this amount.
                orderSum = sumEdit.getText().toString();

                BigDecimal b1 = new BigDecimal(limitMaxSum);
                BigDecimal b2 = new BigDecimal(orderSum);

                // Comparisons go through floatValue. With limit "500.00" and amount "600" the
                // limit message shows; a zero limit skips that check, and a zero amount such as
                // "0.00" is rejected by the next branch.
                if (b1.floatValue() > 0 && b1.floatValue() < b2.floatValue()) {
                    ToastUtil.show("单笔转账不能超过" + limitMaxSum + "元");
                } else if (b2.floatValue() <= 0) {
                    ToastUtil.show("转账金额不能为0元");
                } else {
                    // The balance check applies only when AccountState.balance is known; an amount
                    // above it opens the top-up dialog instead of continuing.
                    if (!TextUtils.isEmpty(AccountState.balance)) {
                        BigDecimal b3 = new BigDecimal(AccountState.balance);
                        if (b2.floatValue() > b3.floatValue()) {
                            showDialog();
                            return;
                        }
                    }

                    // The reply comes back to this fragment's onSuccess or onFail, tagged with the
                    // url_check_identity_valid_limit case code.
                    WalletApi.getInstance().checkIdentityValidLimit(TransferDetailFragment.this, orderSum, TransferDetailFragment.this);
                }
            }
        });
    }

    /**
     * 获取收款人头像
     */
    private void getHeadImg(String partyId) {
        // Loads the first image whose key name matches the requested "个性头像" key into the avatar;
        // failures are ignored, so the earlier avatar stays.
        AccountService.getInstance().getPartyHead(this, partyId, "个性头像", new SimpleCallback() {
            @Override
            public void onFail(int caseCode, String errorCode, String errorMsg,
                               BaseResponseModel responseModel) {

            }

            @Override
            public void onSuccess(int caseCode, BaseResponseModel responseModel) {
                TFWUserHeadInforResponseModel model = (TFWUserHeadInforResponseModel) responseModel;
                for (final TFWUserHeadInforResponseModel.TFWImageInfor info : model.getData()) {
                    if ("个性头像".equals(info.getKeyname())) {
                        Glide.with(getActivity()).load(info.getUrl()).asBitmap().placeholder(R.mipmap.login_user_avatar).into(avatar);
                        break;
                    }
                }
            }
        });
    }

    private void getLimitConfig() {
        // The progress indicator is hidden on both success and failure.
        showProgress(getString(R.string.loading));
        WalletApi.getInstance().queryPayerLimitConfigInfo(this, "转账", "转账", null, new SimpleCallback() {
            @Override
            public void onFail(int caseCode, String errorCode, String errorMsg,
                               BaseResponseModel responseModel) {
                hideProgress();
            }

            @Override
            public void onSuccess(int caseCode, BaseResponseModel responseModel) {
                hideProgress();
                TFWPayerLimitConfigInfoModel model = (TFWPayerLimitConfigInfoModel) responseModel;
                if (model.getData() != null) {
                    limitMaxSum = model.getData().getSinglelimitmaxamount();
                }
                // A missing or empty limit falls back to "0.00", which keeps the BigDecimal parse
                // in the confirm handler valid and means no limit.
                if (TextUtils.isEmpty(limitMaxSum)) {
                    limitMaxSum = "0.00";
                }

            }
        });
    }

    private void showDialog() {
        // The right button opens DepositActivity and finishes the host activity, leaving the
        // transfer flow; the left button does nothing further.
        CharSequence info = BalanceMasker.format("账户余额不足，最多可转", AccountState.balance, "元", getResources().getColor(R.color.black_main), getResources().getColor(R.color.blue_second));
        DialogUtil.showBaseDialog(getActivity(), info.toString(), getString(R.string.cancel), getString(R.string.recharge_now), new DialogUtil.DialogListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(getActivity(), DepositActivity.class));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear:
                sumEdit.setText("");
                sumEdit.requestFocus();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Registration in onStart and removal only in onDestroy keep this fragment receiving
        // password events while it is stopped behind the password screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFail(int caseCode, String errorCode, String errorMsg, BaseResponseModel responseModel) {
        // Only identity limit failures are reported here; the other requests use their own
        // callbacks.
        if (caseCode == R.string.url_check_identity_valid_limit) {
            ToastUtil.show("系统繁忙");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment becomes visible, so the isRegistered check
        // avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSuccess(int caseCode, BaseResponseModel responseModel) {
        if (caseCode == R.string.url_check_identity_valid_limit) {
            TFWIdentityValidLimitResponseModel model = (TFWIdentityValidLimitResponseModel) responseModel;
            TFWIdentityValidLimitResponseModel.IdentityValidLimitModel limitModel = model.getData();
            // verifyIndentityValidLimit decides from getIsCheck whether the flow may continue;
            // only a true result moves on to authorization.
            boolean next = DialogUtil.verifyIndentityValidLimit(getActivity(), limitModel.getIsCheck());
            if (next) {
                doTransfer();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transfer(TradPswEvent event) {
        // A successful password event triggers the transfer with that password, the current memo
        // and an empty sign value.
        if (event.isPswSuccess()) {
            transfer(event.getPassword(), infoEdit.getText().toString(), "");
        }
    }

    public void hideSoftInput() {
        hideSoftInput(sumEdit.getWindowToken());
    }

    private void doTransfer() {
        // Fingerprint authorization is offered only when the isopenfinger preference is on, the
        // permission is granted, hardware is detected and fingerprints are enrolled; every other
        // case opens the trade password screen with argument "1".
        if (StaticPrefs.getBoolean("isopenfinger", false) && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED)) {
            FingerprintHelper fingerprintChecker = new FingerprintHelper(getContext(),
                    new FingerprintHelper.ErrorListener() {
                        @Override
                        public void onError(Throwable t) {

                        }
                    });

            if (fingerprintChecker.isHardwareDetected()) {
                if (!fingerprintChecker.hasEnrolledFingerprints()) {
                    CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
                    return;
                }
                showFingerFragment();
            } else {
                CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
            }
        } else {
            CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
        }
    }

    private void transfer(String tradPwd, String orderMemo, String signValue) {
        // Both amount parameters receive orderSum; the payer comes from UserPrefs and the payee
        // from mPartyInfo, so this needs the party passed in the arguments. The password and
        // fingerprint paths differ only in which of tradPwd and signValue is filled.
        WalletApi.getInstance().transfer(this, "", "", orderSum, orderSum, UserPrefs.getPartyId(), UserPrefs.getAccountNumber(), mPartyInfo.getTopartyid(), mPartyInfo.getToaccountnumber(), tradPwd, signValue, orderMemo, "", "", WalletApplication.instance().getIKeyImpl(), new SimpleCallback() {
            @Override
            public void onFail(int caseCode, String errorCode, String errorMsg,
                               BaseResponseModel responseModel) {
                // Each of the four RK_E300x codes opens its own dialog; any other failure shows
                // the server message.
                if (errorCode.equals("RK_E3001")) {
                    ErrorUtil.showUpGradeDialog(getActivity());
                } else if (errorCode.equals("RK_E3002")) {
                    ErrorUtil.showOtherWayDialog(getActivity());
                } else if (errorCode.equals("RK_E3003")) {
                    ErrorUtil.showKnowDialog(getActivity());
                } else if (errorCode.equals("RK_E3004")) {
                    ErrorUtil.showApplyCertDialog(getActivity());
                } else {
                    ToastUtil.show(errorMsg);
                }
            }

            @Override
            public void onSuccess(int caseCode, BaseResponseModel responseModel) {
                // The success toast depends on the mode, and the host activity is then finished.
                if (isForPay) {
                    ToastUtil.show("付款成功");
                } else {
                    ToastUtil.show("转账成功");
                }
                getActivity().finish();
            }
        });
    }

    private void showFingerFragment() {
        FingerFragment fingerFragment = new FingerFragment();
        // Shown with the platform fragment manager from getActivity(), not the support one used
        // elsewhere.
        fingerFragment.show(getActivity().getFragmentManager(), "fingerFragment");

        fingerFragment.setOnFingerListener(new FingerFragment.OnFingerListener() {
            @Override
            public void onFingerSuccess() {
                // Fingerprint success sends an empty password and, as signValue, the device key
                // encrypted by EncodeUtil.encryptWithFixedIv.
                transfer("", infoEdit.getText().toString(), EncodeUtil.encryptWithFixedIv(BalanceMasker.getDeviceKey(getActivity())));

            }

            @Override
            public void onFingerFallback() {
                // Falling back opens the same trade password screen as the non-fingerprint path.
                CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
            }
        });
    }
}

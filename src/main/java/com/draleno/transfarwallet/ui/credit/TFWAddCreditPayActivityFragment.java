/*
 * Collects the remaining credit-card details for a card-bind record received through fragment
 * arguments: expiry date, the three digits on the card's back, the bank-reserved mobile number,
 * and consent to the listed agreements. The expiry date is not typed; it is picked in a bottom
 * dialog with month and year wheels whose items come from the presenter. Three text watchers and
 * the checkbox listener keep the Next button enabled only while all three fields are non-empty and
 * the agreement box is checked. On Next the inputs are checked again, written into the shared bind
 * model and passed to the presenter's bindCard. The public outcome methods continue to the
 * message-code screen, open a web page, or show a toast.
 */
package com.draleno.transfarwallet.ui.credit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.presenter.credit.CreditPayContract;
import com.draleno.transfarwallet.presenter.credit.CreditPayPresenter;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.ui.bankcard.WebLinkSpan;
import com.draleno.uilib.view.RoundButton;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;

/**
 * 信用卡还款添加绑卡信息View
 */
public class TFWAddCreditPayActivityFragment extends TFBaseActivityFragment<CreditPayPresenter> implements CreditPayContract.CreditPayView {
    @BindView(R.id.tv_credit_card_type)
    TextView tvCreditCardType;      //顶端银行卡类型
    @BindView(R.id.rl_top_add_credit_pay)
    RelativeLayout rlTopAddCreditPay;  //顶布局
    @BindView(R.id.edit_credit_active_date)
    EditText editCreditActiveDate;     //有效期
    @BindView(R.id.rl_active_date_add_credit_pay)
    RelativeLayout rlActiveDateAddCreditPay;    //有效期布局
    @BindView(R.id.edit_credit_pay_last_number_of_card)
    EditText editCreditPayLastNumberOfCard;     //背面后三位
    @BindView(R.id.edit_credit_pay_mobile_number)
    EditText editCreditPayMobileNumber;           //开户手机号
    @BindView(R.id.img_credit_date_hint)
    ImageView imgCreditDateHint;              //有效期提示
    @BindView(R.id.img_credit_back_number)
    ImageView imgCreditBackNumber;                  //背面三位提示
    @BindView(R.id.button_credit_pay_next)
    RoundButton buttonCreditPayNext;                   //下一步
    @BindView(R.id.tv_credit_card_type_info)
    TextView tvCreditCardTypeInfo;                     //卡名称
    @BindView(R.id.tv_credit_safe_hint_text)
    TextView tvCreditSafeHintText;
    @BindView(R.id.cb_agreed)
    CheckBox cbAgreed;
    @BindView(R.id.tvProtocol)
    TextView tvProtocol;

    /**
     * Built once by initWheelDialog and reused on every tap of the expiry field, so the wheels
     * keep their last selection between openings.
     */
    private Dialog mWheelDialog;
    private TextView mLoopViewCancelTv;
    private TextView mLoopViewCompleteTv;
    private LoopView mMonthLoopView;
    private LoopView mYearLoopView;
    /**
     * Received in the arguments and changed in place by the Next click, so goToCreditBindView
     * forwards the values the user entered.
     */
    private TFWBankCardBindResponseModel.TFWBankCardBindModel mBankCardBindInfo; //银行卡绑定预请求信息
    /**
     * Replaced by a new dialog on every hint-image tap rather than reused.
     */
    private Dialog mHintImgDialog;
    /**
     * Read from the arguments and passed unchanged to whichever screen opens next.
     */
    private String mFrom;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_add_credit_pay;
    }

    /**
     * initWheelDialog reads the month and year lists from mPresenter, so the presenter must
     * already exist when initView runs.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.credit_add_bank_card_info));
        initWheelDialog();
        listenEditChange();
        // hideSoftInput does nothing when the token is null, as it is while the field is not yet
        // attached to a window.
        hideSoftInput(editCreditActiveDate.getWindowToken());
        // The bind model is read from the arguments before setProtocol runs; when the
        // "bankCardBindInfo" argument is missing, setProtocol shows the default agreement link.
        mBankCardBindInfo = (TFWBankCardBindResponseModel.TFWBankCardBindModel) getArguments().get("bankCardBindInfo");
        mFrom = (String) getArguments().get("from");
        if (mBankCardBindInfo != null) {
            // Bank name and card type are joined directly, with no separator between them.
            tvCreditCardTypeInfo.setText(mBankCardBindInfo.getBankname() + mBankCardBindInfo.getCardtype());
        }

        setProtocol();
    }

    /**
     * 信用卡绑定下一步
     */
    public void goToCreditBindView(TFWBankCardAuthResponseModel.BankCardAuthModel bankCardAuthModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bankCardBindInfo", mBankCardBindInfo);
        bundle.putSerializable("bankCardAuthModel", bankCardAuthModel);
        bundle.putString("from", mFrom);
        ActivityLauncher.launch(this, TFWAddCreditMsgCodeFragment.class, bundle);
    }

    /**
     * 跳转三方页面
     *
     * @param str H5地址或者原始数据
     */
    public void goToThridValidView(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("http")) {
                CommonWebViewActivity.showChannalDataUrl(getActivity(), false, str, mFrom);
            } else {
                CommonWebViewActivity.showChannaDataRawData(getActivity(), true, str, mFrom);
            }

        }
    }

    /**
     * setUrl returns the span itself so it can be set and used in one expression; onClick opens
     * whatever url was last set.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        private String url;

        public ClickableSpan setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            CommonWebViewActivity.show(getActivity(), false, url);
        }
    };

    // 监听输入
    private void listenEditChange() {
        // 有效期输入框监听
        editCreditActiveDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The wheel dialog's setText on the expiry field also fires this watcher, so
                // choosing a date can enable the button without any typing.
                if (editable.length() > 0 && !TextUtils.isEmpty(editCreditPayLastNumberOfCard.getText())
                        && !TextUtils.isEmpty(editCreditPayMobileNumber.getText()) && cbAgreed.isChecked()) {
                    buttonCreditPayNext.setEnabled(true);
                } else {
                    buttonCreditPayNext.setEnabled(false);
                }

            }
        });

        //背面后三位监听
        editCreditPayLastNumberOfCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && !TextUtils.isEmpty(editCreditActiveDate.getText())
                        && !TextUtils.isEmpty(editCreditPayMobileNumber.getText()) && cbAgreed.isChecked()) {
                    buttonCreditPayNext.setEnabled(true);
                } else {
                    buttonCreditPayNext.setEnabled(false);
                }

            }
        });

        //预留手机号监听
        editCreditPayMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && !TextUtils.isEmpty(editCreditPayLastNumberOfCard.getText())
                        && !TextUtils.isEmpty(editCreditActiveDate.getText()) && cbAgreed.isChecked()) {
                    buttonCreditPayNext.setEnabled(true);
                } else {
                    buttonCreditPayNext.setEnabled(false);
                }

            }
        });

        //同意协议监听
        cbAgreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isChecked is read from the checkbox rather than the callback argument; both hold
                // the new state at this point.
                if (cbAgreed.isChecked()
                        && !TextUtils.isEmpty(editCreditPayMobileNumber.getText())
                        && !TextUtils.isEmpty(editCreditPayLastNumberOfCard.getText())
                        && !TextUtils.isEmpty(editCreditActiveDate.getText())) {

                    buttonCreditPayNext.setEnabled(true);
                } else {
                    buttonCreditPayNext.setEnabled(false);
                }
            }
        });
    }

    // 初始化轮询dialog
    private void initWheelDialog() {
        mWheelDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mWheelDialog.setCanceledOnTouchOutside(false);
        mWheelDialog.setContentView(R.layout.tfw_dialog_date_add_credit_pay);

        mLoopViewCancelTv = (TextView) mWheelDialog.findViewById(R.id.tv_cancel_select_date_add_credit_pay);
        mLoopViewCompleteTv = (TextView) mWheelDialog.findViewById(R.id.tv_complete_select_date_add_credit_pay);

        mMonthLoopView = (LoopView) mWheelDialog.findViewById(R.id.loopView_credit_month);
        mYearLoopView = (LoopView) mWheelDialog.findViewById(R.id.loopView_credit_year);

        mMonthLoopView.setTextSize(16);
        mMonthLoopView.setCenterTextColor(getResources().getColor(R.color.black_main));
        mYearLoopView.setTextSize(16);
        mYearLoopView.setCenterTextColor(getResources().getColor(R.color.black_main));

        // Both wheels show seven rows and start at their first item.
        mMonthLoopView.setItemsVisibleCount(7);
        mMonthLoopView.setItems(mPresenter.getMonths());
        mMonthLoopView.setInitPosition(0);
        mYearLoopView.setItemsVisibleCount(7);
        mYearLoopView.setItems(mPresenter.getYears());
        mYearLoopView.setInitPosition(0);


        mLoopViewCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWheelDialog.dismiss();
            }
        });

        mLoopViewCompleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected indexes are mapped back into fresh calls to getMonths and getYears,
                // so those lists must return the same items in the same order as those given to
                // setItems. For items "05" and "28" the field becomes "05/28".
                String month = mPresenter.getMonths().get(mMonthLoopView.getSelectedItem());
                String year = mPresenter.getYears().get(mYearLoopView.getSelectedItem());
                editCreditActiveDate.setText(month + "/" + year);

                mWheelDialog.dismiss();
            }
        });
    }

    /**
     * 显示轮询dialog
     */
    private void showWheelDialog() {
        Window window = mWheelDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mWheelDialog.show();
    }

    /**
     * Next re-validates in a fixed order: any empty field, then fewer than three back digits, then
     * mobile format. Each failure shows a toast and stops. Tapping the expiry field opens the
     * wheel, and the two hint icons open image dialogs.
     */
    @OnClick({R.id.button_credit_pay_next, R.id.edit_credit_active_date, R.id.img_credit_back_number, R.id.img_credit_date_hint})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_credit_pay_next:
                // 检查信息是否填写完整
                if (TextUtils.isEmpty(editCreditActiveDate.getText())
                        || TextUtils.isEmpty(editCreditPayLastNumberOfCard.getText())
                        || TextUtils.isEmpty(editCreditPayMobileNumber.getText())) {
                    ToastUtil.show("信用卡信息不完整");
                    return;
                }
                // 验证输入数据
                if (editCreditPayLastNumberOfCard.getText().length() < 3) {
                    ToastUtil.show("信用卡背面后3位不完整");
                    return;
                }
                if (!BalanceMasker.isMobileNumber(editCreditPayMobileNumber.getText().toString())) {
                    ToastUtil.show("手机号格式错误");
                    return;
                }
                if (mBankCardBindInfo != null) {
                    // Spaces are removed from the digits and mobile number, and the slash is
                    // removed from the date, so "05/28" is stored as "0528".
                    mBankCardBindInfo.setCvv2(editCreditPayLastNumberOfCard.getText().toString().replace(" ", "").trim());
                    mBankCardBindInfo.setExpiredate(editCreditActiveDate.getText().toString().replace("/", "").trim());
                    mBankCardBindInfo.setBankmobilenumber(editCreditPayMobileNumber.getText().toString().replace(" ", "").trim());
                }

                // The bind-card page URL gets a fixed query parameter appended before the
                // presenter call.
                mPresenter.bindCard(this, mBankCardBindInfo, H5Urls.bindCardFnUrl + "?bat=信用卡");

                break;
            case R.id.edit_credit_active_date:
                // The keyboard is hidden first so it does not cover the bottom wheel dialog.
                hideSoftInput(editCreditActiveDate.getWindowToken());

                showWheelDialog();
                break;

            case R.id.img_credit_back_number:
                // 1 selects the back-of-card image; 0 below selects the expiry-date image.
                showHintImgDialog(1);
                break;

            case R.id.img_credit_date_hint:
                showHintImgDialog(0);
                break;
        }

    }

    /**
     * Shows the presenter's failure message unchanged as a toast.
     */
    public void onFail(String message) {
        ToastUtil.show(message);
    }


    //绘制提示图片dialog
    private void showHintImgDialog(int ShowHint) {
        mHintImgDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mHintImgDialog.setCanceledOnTouchOutside(true);
        mHintImgDialog.setContentView(R.layout.tfw_hint_dialog_credit_pay);
        ImageView img = (ImageView) mHintImgDialog.findViewById(R.id.img_hint_dialog_credit_pay);
        if (ShowHint == 0) {
            img.setImageDrawable(getResources().getDrawable(R.mipmap.active_date_credit_pay));
        } else {
            img.setImageDrawable(getResources().getDrawable(R.mipmap.back_last_three_number_credit));
        }
        mHintImgDialog.show();
    }

    /**
     * Builds "同意" followed by one bracketed, colored, clickable name per non-null protocol. Every
     * entry except the last gets a trailing "、", which the spans leave out through length() - 1.
     * With protocols A and B the text is 同意《A》、《B》. A null or empty list falls back to one default
     * agreement linked to H5Urls.agreementUrl.
     */
    private void setProtocol() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("同意");
        ArrayList<TFWBankCardBindResponseModel.TFWBaindCardProtocol> tfwBaindCardProtocols = mBankCardBindInfo != null ? mBankCardBindInfo.getProtocol() : null;
        if (tfwBaindCardProtocols != null && !tfwBaindCardProtocols.isEmpty()) {
            for (int i = 0; i < tfwBaindCardProtocols.size(); i++) {
                TFWBankCardBindResponseModel.TFWBaindCardProtocol tfwBaindCardProtocol = tfwBaindCardProtocols.get(i);
                if (tfwBaindCardProtocol != null) {
                    if (i >= tfwBaindCardProtocols.size() - 1) {
                        SpannableString spannableString = new SpannableString("《" + tfwBaindCardProtocol.getProtocolName() + "》");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5599F5")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new WebLinkSpan(getActivity(), tfwBaindCardProtocol.getProtocolName(), tfwBaindCardProtocol.getProtocolurl()), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                    } else {
                        SpannableString spannableString = new SpannableString("《" + tfwBaindCardProtocol.getProtocolName() + "》、");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5599F5")), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new WebLinkSpan(getActivity(), tfwBaindCardProtocol.getProtocolName(), tfwBaindCardProtocol.getProtocolurl()), 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                    }
                }
            }
        } else {
            SpannableString spannableString = new SpannableString("《支付服务协议》");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5599F5")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new WebLinkSpan(getActivity(), null, H5Urls.agreementUrl), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }


        // Without LinkMovementMethod, touches on the TextView would not reach the WebLinkSpan
        // click handlers.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(spannableStringBuilder);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(IBinder binder) {
        if (getActivity() == null || getActivity().isFinishing() || binder == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(binder, 0);
    }

}

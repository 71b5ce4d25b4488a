/*
 * First step of binding a bank card: the user enters a card number, the server looks the card up,
 * and the result decides the next screen. Digits typed in the card field are spaced by
 * AddSpaceTextWatcher, and its raw text drives the next and clear buttons. On next, a number of 16
 * to 19 digits goes to getBankInfoByNum. The callback stores the lookup in bankCardBindInfo, which
 * the three navigation helpers then read, so they run only after a successful lookup. The from and
 * tag arguments, set through newInstance, decide whether credit cards are accepted.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.lazy.framework.utils.AddSpaceTextWatcher;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.ui.credit.TFWAddCreditPayActivityFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.BankCardInfo;

/**
 * 绑定银行卡第一个界面
 */
public class AddBankCardFragment extends BaseFragment implements View.OnClickListener {

    private TextView realNameTv, supportBanksTv;
    private ImageView infoImg, clearBtn;
    private EditText cardEdit;
    private Button nextBtn;
    /**
     * Set only in the lookup callback, and every navigation helper dereferences it.
     */
    private TFWBankCardBindResponseModel.TFWBankCardBindModel bankCardBindInfo; // 根据卡号查询出来的数据
    private AddSpaceTextWatcher cardTextWatcher;
    /**
     * Raw digits captured when next is clicked. showNextFragment uses this value, while
     * goToBusinessCashBindFragment rereads the field instead.
     */
    private String bankcardnumber; // 卡号
    /**
     * Name of the calling screen, compared against activity and fragment names to decide whether a
     * credit card may be added.
     */
    private String from;
    private String tag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addbankcard;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        realNameTv = (TextView) findViewById(R.id.tv_accountname);
        infoImg = (ImageView) findViewById(R.id.img_info);
        cardEdit = (EditText) findViewById(R.id.tv_cardid);
        clearBtn = (ImageView) findViewById(R.id.btn_clear);
        supportBanksTv = (TextView) findViewById(R.id.tv_support_banks);
        nextBtn = (Button) findViewById(R.id.btn_next);

        // When the alertValidate flag is false, the identity verification dialog opens instead of
        // the masked real name being shown.
        if (StaticPrefs.getBoolean("alertValidate", false)) {
            realNameTv.setText(BalanceMasker.maskRealName(UserPrefs.getRealName()));
        } else {
            DialogUtil.verifyID(getActivity());
        }

        // The supported-bank link is visible only when the operator is 个人, and it is underlined
        // with anti-aliasing so it reads as a link.
        if ("个人".equals(UserPrefs.getOperator())){
            supportBanksTv.setVisibility(View.VISIBLE);
            supportBanksTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            supportBanksTv.getPaint().setAntiAlias(true);   //抗锯齿
        }else {
            supportBanksTv.setVisibility(View.GONE);
        }

        // 按银行卡号格式加空格
        cardTextWatcher = new AddSpaceTextWatcher(cardEdit, 23);
        cardTextWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);

        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Next is enabled and the clear icon shown once the raw digits reach 8. For example, 7
            // digits keep next disabled and 8 enable it, although the click handler still rejects
            // anything under 16.
            @Override
            public void afterTextChanged(Editable s) {
                // 卡号改变时，校验信息
                if (TextUtils.isEmpty(cardTextWatcher.getRawText()) || cardTextWatcher.getRawText().length() < 8) {
                    nextBtn.setEnabled(false);
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    nextBtn.setEnabled(true);
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds digits, and losing
                // focus always hides it.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(cardTextWatcher.getRawText())) {
                        clearBtn.setVisibility(View.VISIBLE);
                    } else {
                        clearBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        infoImg.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        supportBanksTv.setOnClickListener(this);
    }

    /**
     * The values travel in the arguments Bundle so they survive fragment recreation, and onCreate
     * reads them back under the same keys.
     */
    public static Fragment newInstance(String from, String tag) {
        Fragment fragment = new AddBankCardFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString("from");
            tag = getArguments().getString("tag");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the shown name unchanged.
        if (resultCode != getActivity().RESULT_OK) {

            return;
        }
        // If verification is now recorded, the name is shown with its first character replaced by
        // an asterisk. For example, a three-character name becomes * followed by its last two
        // characters.
        if (StaticPrefs.getBoolean("alertValidate", false)) {
            realNameTv.setText("*" + UserPrefs.getRealName().substring(1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_info:
                showDialog();
                break;
            case R.id.btn_clear:
                cardEdit.setText("");
                cardEdit.requestFocus();
                break;
            case R.id.btn_next:
                hideSoftInput(cardEdit.getWindowToken());
                // Without the alertValidate flag, the click shows the verify dialog again and
                // makes no lookup.
                if (!StaticPrefs.getBoolean("alertValidate", false)) {
                    DialogUtil.verifyID(getActivity());
                    return;
                }
                bankcardnumber = cardTextWatcher.getRawText();
                // Only 16 to 19 raw digits are accepted. For example, 15 digits show the format
                // toast, and 16 send the lookup.
                if (TextUtils.isEmpty(bankcardnumber) || bankcardnumber.length() < 16 || bankcardnumber.length() > 19) {
                    ToastUtil.show("你输入的银行卡号格式不正确");
                } else {
                    getBankCardInfoByCardNum(bankcardnumber);
                }
                break;
            case R.id.tv_support_banks:
                // businessType stays empty unless tag is deposit, which maps to 充值, or cash or
                // changebankcard, which map to 提现. It is appended to the supported-bank page URL
                // along with the user token.
                String businessType = "";
                if(!TextUtils.isEmpty(tag)){
                    if("deposit".equals(tag)){
                        businessType = "充值";
                    }else if("cash".equals(tag) || "changebankcard".equals(tag)){
                        businessType = "提现";
                    }
                }

                CommonWebViewActivity.show(getActivity(),false, H5Urls.bindCardSupportedBankListUrl + "?appid=YOUR_APP_ID&app_stoken="+UserPrefs.getToken()+"&terminal=Android&businesstype=" + businessType + "&noHeader=true","支持银行");
                break;
        }
    }

    /**
     * 根据卡号查询银行卡信息
     */
    private void getBankCardInfoByCardNum(String bankaccountnumber) {
        // The callback walks a decision tree. A card already bound or certified is refused.
        // Otherwise the card must be in the card bin and be a fast card. A debit card then goes to
        // validation for 个人 operators or to the business binding page for others. A credit card
        // goes to credit-pay binding only for 个人 operators whose caller and tag allow it.
        WalletApi.getInstance().getBankInfoByNum(this, bankaccountnumber,
                new SimpleCallback() {
                    @Override
                    public void onFail(int code, String uri, String message, BaseResponseModel e) {
                        ToastUtil.show(message);
                    }

                    @Override
                    public void onSuccess(int code, BaseResponseModel response) {
                        TFWBankCardBindResponseModel bankCardBindResponseModel = (TFWBankCardBindResponseModel) response;
                        bankCardBindInfo = bankCardBindResponseModel.getData();
                        // The flags are compared with the string "true", so any other value,
                        // including a different letter case, counts as false.
                        if (bankCardBindInfo.getIsbindcard().equals("true")
                                || bankCardBindInfo.getIscert().equals("true")) {
                            // An already-bound credit card gets one of two messages depending on
                            // the caller. Change-card, deposit and balance callers, or a tag of
                            // cash, get the not-allowed hint, and all other callers get the rebind
                            // toast.
                            if (bankCardBindInfo.getCardtype().equals("信用卡")) {
                                if (!"ChangeBankCardActivity".equals(from)
                                        && !"DepositActivity".equals(from)
                                        && !"BalanceActivity".equals(from)
                                        && !"TFWBalanceFragment".equals(from)
                                        && (TextUtils.isEmpty(((AddBankCardActivity) getActivity()).getTag())
                                        || !((AddBankCardActivity) getActivity()).getTag().equals("cash"))) {
                                    ToastUtil.show(getActivity().getString(R.string.toast_rebind_bankcard));
                                } else {
                                    ToastUtil.show(getString(R.string.cash_add_credit_pay_not_allowed_hint));
                                }
                            } else {
                                ToastUtil.show(getActivity().getString(R.string.toast_rebind_bankcard));
                            }
                        } else if (bankCardBindInfo.getIscardbin().equals("true")) {
                            if (bankCardBindInfo.getIsfastcard().equals("true")) {
                                if (bankCardBindInfo.getCardtype().equals("储蓄卡")) {
                                    if (UserPrefs.getOperator().equals("个人")) {
                                        showNextFragment();
                                    } else {
                                        goToBusinessCashBindFragment();
                                    }
                                } else if (bankCardBindInfo.getCardtype().equals("信用卡")) {
                                    // A credit card proceeds when from is null, or when from is
                                    // none of the listed callers and tag is not cash. For example,
                                    // from DepositActivity shows the not-allowed hint.
                                    if (from == null || !(from.equals("ChangeBankCardActivity")
                                            || "TFWChangeBankCardFragment".equals(from)
                                            || from.equals("DepositActivity")
                                            || from.equals("BalanceActivity")
                                            || "BalanceActivity".equals(from)
                                            || "TFWBalanceFragment".equals(from)
                                            || (!TextUtils.isEmpty(((AddBankCardActivity) getActivity()).getTag())
                                            && ((AddBankCardActivity) getActivity()).getTag().equals("cash")))) {
                                        if (UserPrefs.getOperator().equals("个人")) {
                                            goToCreditPayFragment();
                                        } else {
                                            ToastUtil.show(getString(R.string.cash_add_credit_pay_not_allowed_hint));
                                        }
                                    } else {
                                        ToastUtil.show(getString(R.string.cash_add_credit_pay_not_allowed_hint));
                                    }
                                }
                            } else {
                                // A card that is in the card bin but is not a fast card gets the
                                // same not-supported toast as a card outside the bin.
                                ToastUtil.show(getActivity().getString(R.string.toast_wrong_cardnum_not_support));
                            }
                        } else {
                            ToastUtil.show(getActivity().getString(R.string.toast_wrong_cardnum_not_support));
                        }
                    }
                });
    }

    /**
     * 跳转到绑定信用卡页面
     */
    private void goToCreditPayFragment() {
        // Passes the whole lookup result to the credit-pay screen as a Serializable, together with
        // from.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bankCardBindInfo", bankCardBindInfo);
        bundle.putString("from", from);
        ActivityLauncher.launch(getActivity(), TFWAddCreditPayActivityFragment.class, bundle);
    }

    // 跳转到对公对私绑定页面
    private void goToBusinessCashBindFragment() {
        // Unlike showNextFragment, this reads the number from the watcher's current raw text
        // rather than from bankcardnumber.
        Bundle bundle = new Bundle();
        bundle.putString("bankName", bankCardBindInfo.getBankname());
        bundle.putString("bankcardnumber", cardTextWatcher.getRawText());
        bundle.putString("bankaccounttype", bankCardBindInfo.getCardtype());
        bundle.putString("from", from);
        ActivityLauncher.launch(getActivity(), TFWAddBusinessCashActivityFragment.class, bundle);
    }

    /**
     * 跳转到填写预留手机号界面
     */
    private void showNextFragment() {
        // Copies the fields the validation step needs into a BankCardInfo. The lookup's protocol
        // and the caller name AddBankCardActivity are passed alongside it, and the title is
        // changed before the fragment is shown.
        BankCardInfo bankCardInfo = new BankCardInfo();
        bankCardInfo.setBankaccountnumber(bankcardnumber);
        bankCardInfo.setBankname(bankCardBindInfo.getBankname());
        bankCardInfo.setBankcarduuid(bankCardBindInfo.getBankcarduuid());
        bankCardInfo.setCardtype(bankCardBindInfo.getCardtype());

        ((AddBankCardActivity) getActivity()).setTitle(getString(R.string.bank_card_validate_info_title));
        ((AddBankCardActivity) getActivity()).showFragment(BankCardValidateFragment.newInstance(bankCardInfo, bankCardBindInfo.getProtocol(),
                from, "AddBankCardActivity"));
    }

    /**
     * Shows a one-button informational dialog about the account name.
     */
    private void showDialog() {
        DialogUtil.showBaseDialog(getActivity(), getString(R.string.account_info), getString(R.string.account_info_content),
                getString(R.string.known));
    }
}

/*
 * Runs a withdrawal-to-bank-card screen: it loads the saved card, fees, daily withdrawal counts
 * and channel routes through the model, and handles the balance result, then shows all of them on
 * the fragment view. Each request this presenter starts reports back through onSuccess or onFail
 * keyed by a string resource id, so one switch handles all of them. Typing an amount, switching
 * channel rows, closing the keyboard or tapping submit runs a fee pre-check, which may show a fee
 * dialog before identity is verified by fingerprint or trade password. The order itself is placed
 * by mModel.bindCard, from either the EventBus TradPswEvent or onFingerSuccess, using the
 * bankCardInfo, amount, fee and selectedChannel set earlier.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.utils.CertificateDialogUtil;
import com.draleno.transfarwallet.common.utils.KeyboardChangeListener;
import com.draleno.transfarwallet.common.utils.ResourceUtils;
import com.draleno.transfarwallet.common.widget.WithdrawDialog;
import com.draleno.transfarwallet.model.response.TFWAccountBalanceResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWCashResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWCheckIsHolidayResponseModel;
import com.draleno.transfarwallet.model.response.TFWFeeResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayerLimitConfigInfoModel;
import com.draleno.transfarwallet.model.response.TFWWithdrawChannelRoutingResponseModel;
import com.draleno.transfarwallet.ui.cash.TFWCashFragment;
import com.draleno.transfarwallet.ui.mine.AuthenticationActivity;
import com.draleno.transfarwallet.ui.mine.CertificateInstallActivity;
import com.draleno.transfarwallet.ui.mine.GradeActivity;
import com.draleno.transfarwallet.ui.mine.ResetPayPasswordActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.bradeno.wallet.library.model.entity.CreditPayerLimitConfigInfo;
import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.xuelianx.fingerlib.FingerFragment;
import com.xuelianx.fingerlib.FingerprintHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：正常提现界面P层
 */
public class CashPresenter extends WithdrawContract.WithdrawPresenter<CashCardModel, TFWCashFragment>
        implements SimpleCallback, TextWatcher, KeyboardChangeListener.KeyboardVisibilityListener,
        FingerFragment.OnFingerListener, WithdrawDialog.okClickListener, View.OnClickListener {

    /**
     * Filled by the channel-routing response. Both submitWithdraw and the submit click return
     * early while it is null, so no pre-check goes out before the routes arrive.
     */
    private ArrayList<TFWWithdrawChannelRoutingResponseModel.TFWWithdrawChannelRoutingModel> channelRoutings;//支持的渠道类型
    private BankCardInfo bankCardInfo;
    /**
     * Formatted usable balance from the balance response. It stays empty until then, and every
     * comparison reads it through parseDoubleSafely.
     */
    private String balance = "";//余额
    /**
     * Set by the fee query and again by the submit pre-check, so the last response to arrive wins.
     * bindCard sends it, and it is copied into the result model.
     */
    private String fee = "0.00";
    /**
     * Daily counts from the limit-config response. They may still be null when onItemCheckChanged
     * copies them into the count view.
     */
    private String d0Limit;//今日最大提现次数d0限制次数
    private String t1Limit;//今日最大提现次数t1限制次数
    /**
     * Starts as the typed text. The submit pre-check replaces it with the net or formatted
     * transaction amount, and bindCard sends this last value.
     */
    private String amount; //实际提现的金额
    /**
     * 0 selects the D0 row and 1 the T1 row. It decides the routing lookup, the label text and a
     * bindCard argument.
     */
    private int selectedChannel = 0;//选中的渠道

    /**
     * Set true before the query is sent, so a second tap on the same row queries again only while
     * the count row is invisible.
     */
    private boolean d0Loaded;//限制次数是否加载
    private boolean t1Loaded;//限制次数是否加载
    /**
     * Read from the model when the context is bound and passed unchanged to bindCard.
     */
    private String selectedBankNo;//选中的渠道号


    @Override
    protected void bindContext(Context context, Bundle savedInstanceState) {
        super.bindContext(context, savedInstanceState);
        EventBus.getDefault().register(this);
        // A null card leaves the card row unset. A later url_get_bank_list success or a
        // card-change result can fill it in.
        bankCardInfo = mModel.queryBankCardInfo(mView, this);
        if (bankCardInfo != null) {//有保存的银行卡信息
            mView.setBankcard(bankCardInfo.getBankname(),
                    bankCardInfo.getCardcodesuffix(), bankCardInfo.getCardtype(),
                    mModel.getBankIndex(bankCardInfo.getBankname()));
        }
        selectedBankNo = mModel.getSelectedBankNo();
        // With no recorded bank number, isCheck=true forces onItemCheckChanged to run even though
        // selectedChannel is already 0.
        if ("".equals(selectedBankNo)) {//没有选中,设默认
            onItemCheckChanged(0, true);
            mView.setD0Visibility(View.VISIBLE);
            mModel.queryWithdrawFee(mView, "", this);
        } else {//有记录,设记录
            // Reuses the T1 row click handler, which selects channel 1 and may query the limit.
            // For that, the view passed must have the rl_T1 id.
            onClick(mView.rlT1);
            mModel.queryWithdrawChannel(mView, this);
        }
        mModel.queryChannelRouting(mView, this);
        // Sends a null uuid when no card is known yet.
        queryFeeByCard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    //输入框改变
    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is hidden only while the field is empty.
        mView.setClearVisibility("".equals(s.toString()) ? View.INVISIBLE : View.VISIBLE);

        amount = s.toString();
        // Submit is enabled only when the displayed daily count parses above zero and the amount
        // is positive. For example, a count of "3" with an amount of "0" leaves it disabled.
        mView.setBtSubmitEnable(NumberUtil.parseInt(mView.getTvWithdrawCountText()) > 0 &&
                NumberUtil.parseDoubleSafely(s.toString()) > 0);
        // An amount above the balance turns the fee line into a red warning. For example, a
        // balance of "100.00" with 150 typed shows the warning. Otherwise the line shows the
        // formatted balance in gray.
        if (NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) > NumberUtil.parseDoubleSafely(balance)
                ) {
            mView.setTvServiceFeeText("输入金额超过可提现金额");
            mView.setTvServiceFeeColor(ResourceUtils.getColor(R.color.red_f14429));
        } else {
            mView.setTvServiceFeeText("" + NumberUtil.formatParsed(balance));
            mView.setTvServiceFeeColor(ResourceUtils.getColor(R.color.color_text_gray));
        }

    }

    //键盘状态
    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // Only a keyboard close triggers the pre-check, and only for a nonzero amount that is not
        // above the balance. Opening the keyboard never submits.
        if (NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) != 0.0
                && NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) <= NumberUtil.parseDoubleSafely(balance)
                && !isOpen) {
            submitWithdraw(true, mView.getEtWithdrawMoney());
        }

    }

    @Override
    public void onFail(int id, String code, String msg,
                       BaseResponseModel responseModel) {
        switch (id) {
            case R.string.url_insertNewAccountWithdrawOrderForPwd://发起提现
                // When either the code or the message is empty, the message is shown as a toast
                // and no dialog is considered.
                if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(code)) {
                    mView.showToast(msg);
                    break;
                }

                String left = "";
                String right = "";
                String dialogMsg;
                Class clazz = null;

                // The branch chosen by the server code sets the button label, the dialog text and
                // the activity the dialog opens. Some branches reuse the server message as the
                // dialog text.
                if ("".equals(code)) {
                    left = "";
                    dialogMsg = "您今年的余额交易额度不足，请使用快捷消费付款或提升账户等级后重试";
                    clazz = AuthenticationActivity.class;
                } else if ("".equals(code)) {
                    left = "";
                    dialogMsg = "您今年的余额交易额度已用尽，请使用快捷消费等非余额方式付款";
                    clazz = GradeActivity.class;
                } else if ("".equals(code)) {
                    left = "";
                    dialogMsg = "您的单日支付额度已用完，请安装数字证书提升额度";
                    clazz = CertificateInstallActivity.class;
                } else if ("".equals(code)) {
                    left = "";
                    right = "";
                    dialogMsg = msg;
                    clazz = ResetPayPasswordActivity.class;
                } else if ("".equals(code)) {
                    dialogMsg = "账户额度获取异常，请重新发起交易";
                } else if ("".equals(code) || "".equals(code) || "".equals(code) || "".equals(code)) {
                    dialogMsg = msg;
                } else {
                    left = "";
                    dialogMsg = "";
                }

                // The result dialog is shown only when a left button label was set; otherwise the
                // raw server message is shown as a toast.
                if (!"".equals(left)) {
                    ((TFWCashFragment) mView).showResultDialog(dialogMsg, left, right, clazz);
                } else {
                    mView.showToast(msg);
                }

                break;

            case R.string.url_query_fee:
                mView.showToast(msg);
                break;


            // A failed routing query hides the D0 row, leaving only the normal channel on screen.
            case R.string.url_withdraw_channel_routing:
                mView.setD0Visibility(View.GONE);
                break;
            // The D0 row is also hidden when the limit config cannot be loaded, and the failure
            // message is shown as a toast.
            case R.string.url_getPayerLimitConfigInfo:
                mView.setD0Visibility(View.GONE);
                mView.showToast(msg);
                break;


            default:
                break;
        }

    }

    @Override
    public void onSuccess(int id, BaseResponseModel responseModel) {
        switch (id) {
            case R.string.url_query_fee:
                TFWFeeResponseModel.TFWFeeModel data = ((TFWFeeResponseModel) responseModel).getData();
                // Null data returns before fee is replaced, so the previous fee value stays in
                // use.
                if (data == null) {
                    return;
                }
                fee = data.getFee();
                // A positive fee is shown in the fee line; a zero or unparsable fee shows the
                // balance there instead.
                if (NumberUtil.parseAmount(fee) > 0) {//手续费大于0
                    mView.setTvServiceFeeText("" + NumberUtil.formatParsed(fee) + "");
                } else {
                    mView.setTvServiceFeeText("" + NumberUtil.formatParsed(balance));
                }
                mView.setTvServiceFeeColor(ResourceUtils.getColor(R.color.color_text_gray));
                break;

            case R.string.url_insertNewAccountWithdrawOrderForPwd://发起提现
                TFWCashResultResponseModel cashResultResponseModel = (TFWCashResultResponseModel) responseModel;
                // The card is cached under a key that includes the party id, so it can be reused
                // for this user on a later visit.
                ObjectCache.put("KEY_BANKCARD_INFO" + UserPrefs.getPartyId(), bankCardInfo);
                if (cashResultResponseModel != null) {
                    // The result model is completed from local state: the typed amount, the
                    // current fee, and the bank as "name(suffix)", for example "name(1234)".
                    cashResultResponseModel.getData().setBillamount(mView.getEtWithdrawMoney());
                    cashResultResponseModel.getData().setFee("" + fee);
                    cashResultResponseModel.getData().setBank(bankCardInfo.getBankname() + "(" + bankCardInfo.getCardcodesuffix() + ")");
                    mView.startCashResultFragment(cashResultResponseModel);
                }
                break;

            case R.string.url_query_account_balance://可用余额
                TFWAccountBalanceResponseModel accountBalanceResponseModel = (TFWAccountBalanceResponseModel) responseModel;
                // The all-withdraw link is shown only when the formatted balance parses to a
                // nonzero value.
                balance = NumberUtil.formatParsed(accountBalanceResponseModel.getData().getUsableamount());
                mView.setTvAllWithdrawVisible(NumberUtil.parseDoubleSafely(balance) != 0 ? View.VISIBLE : View.GONE);

                mView.setTvServiceFeeText("" + NumberUtil.formatParsed(balance));
                break;

            case R.string.url_get_bank_list: // 获取银行卡列表
                List<BankCardInfo> cardList = ((TFWBankInfoResponseModel) responseModel).getData();
                if (cardList != null && cardList.size() > 0) {

                    // The first card in the list becomes the current card, is shown in the card
                    // row and is saved through the model.
                    bankCardInfo = cardList.get(0);
                    mView.setBankcard(bankCardInfo.getBankname(),
                            bankCardInfo.getCardcodesuffix(),
                            bankCardInfo.getCardtype(),
                            mModel.getBankIndex(bankCardInfo.getBankname()));
                    mModel.saveBankCardInfo(bankCardInfo);
                }
                break;

            case R.string.url_getPayerLimitConfigInfo: //d0每日可提现次数
                CreditPayerLimitConfigInfo configInfo = ((TFWPayerLimitConfigInfoModel) responseModel).getData();
                if (configInfo != null) {
                    // The task time field decides whether the count is stored as the T1 or the D0
                    // limit, and it marks that limit as loaded.
                    if ("".equals(configInfo.getTasktime())) {
                        t1Loaded = true;
                        t1Limit = configInfo.getDaylimitcount();
                        mView.setTvWithdrawCount(t1Limit);
                    } else if ("".equals(configInfo.getTasktime())) {
                        d0Loaded = true;
                        d0Limit = configInfo.getDaylimitcount();
                        mView.setTvWithdrawCount(d0Limit);
                    }
                }

                // The count row becomes invisible when the config or its count is missing, which
                // makes the next rl_T1 or rl_D0 tap query again.
                mView.setTvWithdrawTVisible(configInfo != null && configInfo.getDaylimitcount() != null ? View.VISIBLE : View.INVISIBLE);
                mView.setTvWithdrawTText(
                        (selectedChannel == 0 ? "" : "") + "到账每日最多可提现");

                // Uses the same enable rule as afterTextChanged, now with the newly shown count.
                if (NumberUtil.parseInt(mView.getTvWithdrawCountText()) > 0 && NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) > 0) {
                    mView.setBtSubmitEnable(true);
                } else {
                    mView.setBtSubmitEnable(false);
                }

                break;
            case R.string.url_checkisholiday://判断是否工作日
                // The D0 row is hidden only when isworkday is "0" and the party type check
                // matches. Otherwise D0 is shown, selected and its fee queried.
                if ("0".equals(((TFWCheckIsHolidayResponseModel) responseModel).getData().getIsworkday())
                    && UserPrefs.getPartyType().equals("")) {
                    mView.setD0Visibility(View.GONE);
                } else {
                    mView.setD0Visibility(View.VISIBLE);
                    // Because isCheck is false, this call does nothing when channel 0 is already
                    // selected.
                    onItemCheckChanged(0, false);
                    mModel.queryWithdrawFee(mView, "", this);
                }
                break;
            case R.string.url_withdraw_channel_routing://支持的渠道类型
                // The routes are kept for the lookups in submitWithdraw and the submit click, and
                // also handed to the view.
                channelRoutings = ((TFWWithdrawChannelRoutingResponseModel) responseModel).getData();
                mView.setWithdrawChannelRouting(channelRoutings);
                break;

        }

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bankcard:
                // With no card, the add-card flow opens; otherwise the change-card flow opens with
                // the current card's uuid.
                if (bankCardInfo == null) {
                    mView.startAddBankcardFragment();
                } else {
                    mView.startChangeBankcardFragment(bankCardInfo.getBankcarduuid());
                }
                break;
            case R.id.bt_submit:
                // A result of 1 means the typed amount is above the balance, so submission stops
                // with a toast.
                if (NumberUtil.compareAmounts(mView.getEtWithdrawMoney(), balance) == 1) {
                    mView.showToast("超出本次可提现金额");
                    return;
                }
                // The certificate check runs first; the pre-check proceeds only when it calls
                // next().
                new CertificateDialogUtil().check((ContextProvider) mView.getActivity(), false, new CertificateDialogUtil.DialogListener() {
                    @Override
                    public void next() {
                        if (channelRoutings == null) {
                            return;
                        }
                        String channelCode = "";
                        // Picks the first non-null route whose billscene is "04" for channel 0 or
                        // "03" for channel 1. If none matches, channelCode stays empty.
                        for (TFWWithdrawChannelRoutingResponseModel.TFWWithdrawChannelRoutingModel routingModel : channelRoutings) {
                            if (routingModel == null)
                                continue;
                            if ("04".equals(routingModel.getBillscene()) && selectedChannel == 0) {
                                channelCode = routingModel.getChannelproductcode();
                                break;
                            } else if ("03".equals(routingModel.getBillscene()) && selectedChannel == 1) {
                                channelCode = routingModel.getChannelproductcode();
                                break;
                            } else {
                                continue;
                            }
                        }
                        // This pre-check has its own callback, so its fee response does not go
                        // through the presenter's onSuccess switch.
                        mModel.submitWithdraw(mView, true, bankCardInfo == null ? null : bankCardInfo.getBankname(), channelCode, mView.getEtWithdrawMoney(), new SimpleCallback() {

                            @Override
                            public void onSuccess(int id, BaseResponseModel baseResponseModel) {
                                TFWFeeResponseModel.TFWFeeModel data = ((TFWFeeResponseModel) baseResponseModel).getData();
                                fee = data.getFee();
                                // A fee of zero or less skips the dialog and goes straight to
                                // identity verification.
                                if (NumberUtil.parseDoubleSafely(fee) > 0.00) {
                                    boolean isMax = false; //实际到账金额是否最大金额
                                    // When a maximum amount is returned, the net amount is the
                                    // transaction amount minus the fee. For example, 100.00 - 2.00
                                    // gives an amount of "98.00" with isMax true. A net of zero or
                                    // less stops with a toast.
                                    if (!TextUtils.isEmpty(data.getMaxwithdrawalamount())) {
                                        double actualAmount = (NumberUtil.parseDoubleSafely(data.getTransactionamount())
                                            - NumberUtil.parseDoubleSafely(fee));
                                        if (actualAmount <= 0) {
                                            mView.showToast("余额不足以支付服务费,您可以选择其它提现方式");
                                            return;
                                        }
                                        amount = NumberUtil.formatTwoDecimalsValue(actualAmount);
                                        isMax = true;
                                    } else {
                                        amount = NumberUtil.formatParsed(data.getTransactionamount());
                                    }

                                    // The dialog shows the amount and fee; okClick continues from
                                    // there to identity verification.
                                    mView.showD0Dialog(true);
                                    mView.setD0DialogData(isMax, amount, fee);
                                } else {
                                    verifyIdentity();
                                }
                            }

                            @Override
                            public void onFail(int id, String code, String msg, BaseResponseModel responseModel) {
                                mView.showToast(msg);
                            }
                        });

                    }
                });

                break;
            case R.id.tv_all_withdraw://全部提现
                // Filling the field also fires afterTextChanged. The pre-check then runs for the
                // full balance.
                mView.setEtWithdrawMoneyText(balance);
                submitWithdraw(true, balance);
                break;
            case R.id.rl_T1://普通通道
                onItemCheckChanged(1, false);
                // Queries when the T1 limit has not been loaded or the count row is invisible. The
                // flag is set before the response arrives.
                if (!t1Loaded || mView.getLlWithdrawTVisible() == View.INVISIBLE) {//没有加载过限制数,查询限制数
                    t1Loaded = true;
                    mModel.queryWithdrawFee(mView, "", this);
                }
                break;
            case R.id.rl_D0://即时提现
                onItemCheckChanged(0, false);
                if (!d0Loaded || mView.getLlWithdrawTVisible() == View.INVISIBLE) {//没有加载过限制数,查询限制数
                    d0Loaded = true;
                    mModel.queryWithdrawFee(mView, "", this);
                }
                break;
            // Clearing the text fires afterTextChanged, which hides this icon again.
            case R.id.iv_clear: //清除金额文本
                mView.setEtWithdrawMoneyText("");
                break;
            default:
                break;
        }

    }

    /**
     * 每个渠道的处理
     */
    @Override
    public void onItemCheckChanged(int type, boolean isCheck) {
        // Runs only when forced or when the channel actually changes, so tapping the selected row
        // again does nothing here.
        if (isCheck || selectedChannel != type) {// 直接选或者 改变

            selectedChannel = type;
            mView.setIvD0(type == 0 ? R.mipmap.common_checkbox_select : R.mipmap.common_checkbox_normal);
            mView.setIvT1(type == 1 ? R.mipmap.common_checkbox_select : R.mipmap.common_checkbox_normal);
            if (type == 0) {//即时到账
                // Shows the stored D0 limit, which is null until that limit has loaded.
                mView.setTvWithdrawCount(d0Limit);
                mView.setTvWithdrawTText("快速到账每日最多可提现");

                // An amount above the balance returns before the pre-check and before the
                // count-based disable.
                if (NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) > NumberUtil.parseDoubleSafely(balance)) {
                    return;
                }
            } else {
                mView.setTvWithdrawCount(t1Limit);
                mView.setTvWithdrawTText("普通到账每日最多可提现");

                if (NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) > NumberUtil.parseDoubleSafely(balance)) {
                    return;
                }
            }
            // A nonzero amount is pre-checked again for the new channel. A zero amount just shows
            // the balance in the fee line.
            if (NumberUtil.parseDoubleSafely(mView.getEtWithdrawMoney()) != 0) {
                submitWithdraw(true, mView.getEtWithdrawMoney());
            } else {
                mView.setTvServiceFeeText("" + NumberUtil.formatParsed(balance));
            }

            // This only disables submit. Enabling is left to afterTextChanged and the limit-config
            // response.
            if (NumberUtil.parseInt(mView.getTvWithdrawCountText()) <= 0) {
                mView.setBtSubmitEnable(false);
            }
        }

    }

    @Override
    protected void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // The returned intent is expected to carry the chosen card as the "change_bank_card"
        // extra. The new card replaces the current one, and its fee is queried again.
        if (resultCode == 10) {//返回更换的银行卡
            bankCardInfo = (BankCardInfo) data
                    .getSerializableExtra("change_bank_card");

            mView.setBankcard(bankCardInfo.getBankname(),
                    bankCardInfo.getCardcodesuffix(), bankCardInfo.getCardtype(),
                    mModel.getBankIndex(bankCardInfo.getBankname()));
            queryFeeByCard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in bindContext.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only a successful password entry places the order, with the
     * event's password and the amount and fee from the pre-check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawalsApplication(TradPswEvent event) {
        if (event.isPswSuccess()) {
            mModel.bindCard(mView, selectedBankNo, bankCardInfo.getProvince(),
                    bankCardInfo.getCity(), bankCardInfo.getBankname(), amount, bankCardInfo.getBankcarduuid(),
                    event.getPassword(), "", selectedChannel == 0 ? "" : "", fee,
                    this);
        }
    }


    //查询手续费
    private void queryFeeByCard() {
        // Passes a null uuid when no card has been chosen.
        mModel.queryFee(mView, bankCardInfo == null ? null : bankCardInfo.getBankcarduuid(), this);
    }

    //验证身份
    private void verifyIdentity() {
        // Fingerprint is offered only when the preference is on, the hardware is detected and a
        // fingerprint is enrolled. Every other case falls back to trade-password input.
        if (StaticPrefs.getBoolean("isopenfinger", false)) {
            // Errors reported by the helper are ignored, so a failure here only shows up through
            // the detection checks that follow.
            FingerprintHelper fingerprintHelper = new FingerprintHelper(getContext2(), new FingerprintHelper.ErrorListener() {
                @Override
                public void onError(Throwable error) {
                }
            });
            if (fingerprintHelper.isHardwareDetected()) {//判断系统是否支持指纹
                if (!fingerprintHelper.hasEnrolledFingerprints()) {
                    mView.showTradPwdInputFragment();
                } else {
                    mView.showFingerFragment();
                }
            } else {
                mView.showTradPwdInputFragment();
            }
        } else {
            mView.showTradPwdInputFragment();
        }
    }

    /**
     * 提交提现
     */
    private void submitWithdraw(boolean isMaxWithdrawalAmount, String value) {
        // Returns silently before routes arrive, so early keyboard or channel events send nothing.
        if (channelRoutings == null) {
            return;
        }
        String channelCode = "";
        // Uses the same route selection as the submit click: "04" for channel 0 and "03" for
        // channel 1.
        for (TFWWithdrawChannelRoutingResponseModel.TFWWithdrawChannelRoutingModel routingModel : channelRoutings) {
            if (routingModel == null)
                continue;
            if ("04".equals(routingModel.getBillscene()) && selectedChannel == 0) {
                channelCode = routingModel.getChannelproductcode();
                break;
            } else if ("03".equals(routingModel.getBillscene()) && selectedChannel == 1) {
                channelCode = routingModel.getChannelproductcode();
                break;
            } else {
                continue;
            }
        }
        // Unlike the submit click, this call reports back to the presenter itself as the callback.
        mModel.submitWithdraw(mView, isMaxWithdrawalAmount, bankCardInfo == null ? null : bankCardInfo.getBankname(), channelCode, value, this);
    }


    //dialog的点击事件
    @Override
    public void okClick() {
        // Closes the fee dialog before verification, so it is not left open under the fingerprint
        // or password screen.
        mView.showD0Dialog(false);
        verifyIdentity();
    }

    @Override
    public void onFingerSuccess() {
        String pwd;
        // The value from BalanceMasker is passed through encryptWithFixedIv. It goes into a
        // different bindCard argument than the event password does, and that password argument
        // stays empty.
        pwd = BalanceMasker.mask(getContext2());
        pwd = EncodeUtil.encryptWithFixedIv(pwd);

        mModel.bindCard(mView, selectedBankNo, bankCardInfo.getProvince(),
                bankCardInfo.getCity(), bankCardInfo.getBranchbankname(), amount, bankCardInfo.getBankcarduuid(),
                "", pwd, selectedChannel == 0 ? "" : "", fee,
                this);
    }

    @Override
    public void onFingerFallback() {
        // When fingerprint is declined or fails, input falls back to the trade password, whose
        // success arrives as a TradPswEvent.
        mView.showTradPwdInputFragment();
    }

}

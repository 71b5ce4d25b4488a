/*
 * Shows the detail screen for a single wallet bill entry and acts as the view side of the bill
 * contract. refreshView is the main entry: it receives a bill type and item, switches sections on
 * or off for that type, and picks an icon and a counterpart name. It then fills in the status, the
 * signed amount, the note, the order number and the creation time. On the way it asks the
 * presenter to load party info, head images and cash records. The BillView callbacks below write
 * to the same bound views, so they can overwrite the name, payment-source text and picture that
 * refreshView set.
 */
package com.draleno.transfarwallet.ui.bill;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.presenter.bill.BillContract;
import com.draleno.transfarwallet.presenter.bill.BillDetailPresenter;
import com.draleno.transfarwallet.common.utils.WalletUtils;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.uilib.util.MapIconUtils;
import com.draleno.uilib.view.CircleImageView;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.model.entity.PartyInfo;
import com.bradeno.wallet.library.model.entity.TFWCashRecordResponseModel;
import com.bradeno.wallet.library.model.entity.emun.BillType;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment whose views are bound by ButterKnife from the ids in tfw_fra_bill_detail, driven
 * through the presenter held in mPresenter; each field below is a view in that layout, and some
 * field names differ from their ids (tv_payinfo is bound to tv_info, tv_note to tv_note_info), so
 * search by id when editing the layout.
 */
public class TFWBillDatialFragment extends TFBaseActivityFragment<BillDetailPresenter> implements BillContract.BillView {

    @BindView(R.id.rl_order_number)
    RelativeLayout rlOrderNumber;
    @BindView(R.id.layout_service_charge)
    RelativeLayout layout_service_charge;
    @BindView(R.id.rl_payment_order)
    RelativeLayout rlPaymentOrder;
    @BindView(R.id.tv_cash_way)
    TextView mCashWay;
    @BindView(R.id.tv_service_charge)
    TextView mServiceCharge;
    @BindView(R.id.layout_cash_way)
    RelativeLayout layout_cash_way;
    @BindView(R.id.rl_serial_number)
    RelativeLayout rlSerialNumber;
    @BindView(R.id.tv_name)
    TextView tv_name = null;
    @BindView(R.id.tv_info_content)
    TextView tv_info_content = null;
    @BindView(R.id.tv_info)
    TextView tv_payinfo = null;
    @BindView(R.id.layout_paysum)
    RelativeLayout layout_paysum;
    @BindView(R.id.tv_paysum)
    TextView tv_paysum = null;
    @BindView(R.id.tv_price)
    TextView tv_price = null;
    @BindView(R.id.tv_note_info)
    TextView tv_note = null;
    @BindView(R.id.tv_payorder)
    TextView tv_payorder = null;
    @BindView(R.id.tv_createtime)
    TextView tv_createtime = null;
    @BindView(R.id.layout_process)
    LinearLayout layout_process;
    @BindView(R.id.layout_note)
    RelativeLayout layout_note;
    @BindView(R.id.tv_inprocess)
    TextView tv_inprocess = null;
    @BindView(R.id.tv_time1)
    TextView tv_time1 = null;
    @BindView(R.id.tv_time2)
    TextView tv_time2 = null;
    @BindView(R.id.tv_time3)
    TextView tv_time3 = null;
    @BindView(R.id.tv_step1)
    TextView tv_step1 = null;
    @BindView(R.id.tv_step2)
    TextView tv_step2 = null;
    @BindView(R.id.tv_step3)
    TextView tv_step3 = null;
    @BindView(R.id.tv_phonenumber)
    TextView tv_phonenumber = null;
    @BindView(R.id.loadingView)
    LayoutLoadingView loadingView = null;
    @BindView(R.id.layout_info)
    RelativeLayout layout_info;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_note_key)
    TextView tv_note_key;
    @BindView(R.id.photo)
    CircleImageView im_photo;

    /**
     * Only sets the screen title; the incoming bundle is not read here, so the bill data arrives
     * later through refreshView.
     */
    @Override
    public void initView(Bundle data) {
        setTitle(getString(R.string.order_detail));
    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_bill_detail;
    }

    /**
     * Shared setup for withhold, spending, pay-for-another, waiting, secured, pre-authorization
     * and similar entries. It shows the amount block, hides the progress and note rows, resets the
     * payment source to "余额", and picks the counterpart. Callers set the icon before calling this
     * and may override tv_info_content afterwards, as bill_spending does.
     */
    private void initUIbyType(BillType billType, TFWBillListItemModel tfwBillListItemModel) {
        tv_phonenumber.setVisibility(View.VISIBLE);
        tv_payinfo.setText(getString(R.string.pay_detail));
        layout_process.setVisibility(View.GONE);
        layout_paysum.setVisibility(View.VISIBLE);
        layout_note.setVisibility(View.GONE);
        layout_info.setVisibility(View.VISIBLE);
        // The bill amount is preferred; the transaction amount is used only when no bill amount is
        // present.
        if (tfwBillListItemModel.getBillamount() != null) {
            tv_paysum.setText(BalanceMasker.formatBalance(tfwBillListItemModel.getBillamount()));
        } else {
            tv_paysum.setText(BalanceMasker.formatBalance(tfwBillListItemModel.getTransactionamount()));
        }
        // Overwrites the business type that refreshView wrote before its switch, so these types
        // start from the balance label.
        tv_info_content.setText("余额");

        // For paying on another's behalf the payer is always shown, whoever the current user is.
        if (BillType.bill_pay_for_another == billType) {
            mPresenter.loadPartyInfo(this, tfwBillListItemModel.getFrompartyid());
            mPresenter.loadHeadImage(tfwBillListItemModel.getFrompartyid());
            tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
        } else {
            // The null check keeps equals from being called on a missing payer id; when the
            // current user is the payer, the recipient is the counterpart, otherwise the payer is.
            if (tfwBillListItemModel.getFrompartyid() != null &&
                    tfwBillListItemModel.getFrompartyid().equals(UserPrefs.getPartyId())) {
                mPresenter.loadPartyInfo(this, tfwBillListItemModel.getTopartyid());
                mPresenter.loadHeadImage(tfwBillListItemModel.getTopartyid());
                tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getTorealname()));
            } else {
                mPresenter.loadPartyInfo(this, tfwBillListItemModel.getFrompartyid());
                mPresenter.loadHeadImage(tfwBillListItemModel.getFrompartyid());
                tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
            }
        }
    }

    /**
     * Replaces the payment-source text, the name and the icon with bank-card details from the cash
     * records. Entries with no account number are skipped, and each remaining entry overwrites the
     * previous one, so the last entry with an account number wins. An empty list leaves the views
     * as refreshView set them.
     */
    @Override
    public void refreshContentAndName(ArrayList<TFWCashRecordResponseModel.CashRecordInfo> list) {
        for (TFWCashRecordResponseModel.CashRecordInfo cash : list) {
            if (TextUtils.isEmpty(cash.getBankaccountnumber())) {
                continue;
            }

            // Text is bank name, the last four characters of the account number in parentheses,
            // then the user's real name; an account ending in 1234 gives "<bank> (1234) <real
            // name>". substring needs at least four characters in the account number.
            tv_info_content.setText(cash.getBankname() + " (" +
                    cash.getBankaccountnumber().substring(cash.getBankaccountnumber().length() - 4) + ") " +
                    UserPrefs.getRealName());
            Map<String, Integer> bankIcon = MapIconUtils.getBankIcons();

            // A bank missing from the icon map keeps whatever picture was already shown.
            if (bankIcon.containsKey(cash.getBankname())) {
                im_photo.setImageResource(bankIcon.get(cash.getBankname()));
            }
            tv_name.setText(cash.getBankname());
        }
    }

    /**
     * Sets the counterpart picture once a head image is known. Entries whose transaction type is
     * "消费" are left alone, so their consumption icon stays. A non-empty URL is loaded by Glide as
     * a centre-cropped bitmap, with the default avatar shown while it loads. With no URL, only
     * "转账" entries get an icon, chosen by direction. Other types keep the icon refreshView chose.
     */
    @Override
    public void refreshImagePhoto(String headImage, TFWBillListItemModel tfwBillListItemModel) {
        if (!tfwBillListItemModel.getTransactiontype().equals("消费")) {
            if (!TextUtils.isEmpty(headImage)) {
                Glide.with(this).load(headImage).asBitmap().centerCrop().placeholder(R.mipmap.login_user_avatar).into(im_photo);
            } else {
                String cashflow = tfwBillListItemModel.getCashflow();
                if (tfwBillListItemModel.getTransactiontype().equals("转账")) {
                    // Only a cash flow of exactly "in" gets the incoming transfer icon; empty,
                    // null or any other value gets the outgoing one.
                    if (!TextUtils.isEmpty(cashflow) && cashflow.equals("in")) {
                        im_photo.setImageResource(R.mipmap.message_transfer1_img);
                    } else {
                        im_photo.setImageResource(R.mipmap.message_transfer2_img);
                    }
                }
            }
        }
    }

    @Override
    public void refreshPhonenumberView(PartyInfo partyInfo) {
        // An empty or null mobile number hides the phone row instead of leaving stale or blank
        // text.
        if (TextUtils.isEmpty(partyInfo.getMoubilenumber())) {
            tv_phonenumber.setVisibility(View.GONE);
        } else {
            tv_phonenumber.setText(partyInfo.getMoubilenumber());
            tv_phonenumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 付款方式显示
     */
    private void setPaymethod(@NonNull TFWBillListItemModel tfwBillListItemModel) {
        // Callers check that the pay method is non-empty before calling, because a switch on a
        // null String throws NullPointerException.
        if (tfwBillListItemModel == null) {
            return;
        }
        String paymethod = tfwBillListItemModel.getPaymethod();
        // A pay-method code not listed here leaves tv_info_content as it was.
        switch (paymethod) {
            case "multiPay":// AndroidPay
                // For multiPay, the bank name is preferred and "AndroidPay" is only a fallback
                // when no bank name is set.
                tv_info_content.setText(TextUtils.isEmpty(tfwBillListItemModel.getBankname()) ? "AndroidPay" : tfwBillListItemModel.getBankname());
                break;
            case "debitQuickPay":// 快捷支付
                tv_info_content.setText("快捷支付");
                break;
            case "balancePay":// 钱包余额
                tv_info_content.setText("余额");
                break;
            case "bankPay":// 网银支付
                tv_info_content.setText("网银支付");
                break;
        }

    }

    /**
     * Splits a timestamp into two lines at index 11. For a value shaped like yyyy-MM-dd HH:mm:ss,
     * the first line is the date with its trailing space and the second is the time. The string
     * must be at least 11 characters long, or substring throws.
     */
    private void setProcessTime(TextView tv_time, String dateStr) {
        tv_time.setText(dateStr.substring(0, 11) + "\n" + dateStr.substring(11));
    }

    /**
     * Fills the whole screen for one bill entry. The payment source is set first, then the
     * type-specific switch adjusts visibility, icon, counterpart and progress, and the common tail
     * sets status, amount, note, order number and creation time. That tail runs after the switch,
     * so any note or amount set inside a case can be replaced there.
     */
    @Override
    public void refreshView(BillType billType, TFWBillListItemModel tfwBillListItemModel) {

        // A null business type falls to the else branch. "内部转账" is shown as balance.
        if ("内部转账".equals(tfwBillListItemModel.getBusinesstype())) {
            tv_info_content.setText("余额");
        } else {
            tv_info_content.setText(tfwBillListItemModel.getBusinesstype());
        }

        // Cases differ in which of the process, note and info rows are visible; each case sets all
        // three itself rather than relying on an earlier state.
        switch (billType) {
            // Recharge: the source falls back from business type to channel name, and the note row
            // is reused to show the service fee.
            case bill_recharge:
                tv_payinfo.setText(getString(R.string.deposit_way));
                layout_process.setVisibility(View.GONE);
                layout_note.setVisibility(View.GONE);
                layout_info.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(tfwBillListItemModel.getBusinesstype())) {
                    tv_info_content.setText(tfwBillListItemModel.getBusinesstype());
                } else {
                    tv_info_content.setText(tfwBillListItemModel.getChannelname());
                }

                tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_recharge_img));
                //显示服务费
                String fee = tfwBillListItemModel.getFee();
                // The note row hidden just above is shown again and relabelled, so the note value
                // becomes the fee.
                layout_note.setVisibility(View.VISIBLE);
                tv_note_key.setText("服务费");
                // A missing fee is treated as zero before formatting, so the row never shows an
                // empty value.
                if (TextUtils.isEmpty(fee)) {
                    fee = "0";
                }
                fee = NumberUtil.formatAmountTwoDecimals(fee);
                tv_note.setText(fee);
                // Storing the fee as the description matters because the common tail sets tv_note
                // from the description; without this the fee would be replaced. It also changes
                // the item object passed in.
                tfwBillListItemModel.setDescription(fee);

                break;
            case bill_withhold:
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_consumption));

                initUIbyType(billType, tfwBillListItemModel);
                break;
            // Spending replaces the balance label from initUIbyType with the pay-method label, or
            // "消费" when there is no pay method.
            case bill_spending:
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_consumption));

                initUIbyType(billType, tfwBillListItemModel);
                if (!TextUtils.isEmpty(tfwBillListItemModel.getPaymethod())) {
                    setPaymethod(tfwBillListItemModel);
                } else {
                    tv_info_content.setText("消费");
                }
                break;
            case bill_pay_for_another:
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_consumption));
                initUIbyType(billType, tfwBillListItemModel);
                break;

            // Refund uses the same counterpart rule as initUIbyType: the recipient when the
            // current user paid, otherwise the payer.
            case bill_refund:
                tv_phonenumber.setVisibility(View.VISIBLE);
                tv_payinfo.setText(getString(R.string.info));
                layout_process.setVisibility(View.GONE);
                layout_note.setVisibility(View.GONE);
                layout_info.setVisibility(View.VISIBLE);
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_back_img));
                tv_info_content.setText(tfwBillListItemModel.getBusinesstype());

                if (tfwBillListItemModel.getFrompartyid().equals(UserPrefs.getPartyId())) {
                    mPresenter.loadPartyInfo(this, tfwBillListItemModel.getTopartyid());
                    mPresenter.loadHeadImage(tfwBillListItemModel.getTopartyid());
                    tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getTorealname()));
                } else {
                    mPresenter.loadPartyInfo(this, tfwBillListItemModel.getFrompartyid());
                    mPresenter.loadHeadImage(tfwBillListItemModel.getFrompartyid());
                    tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
                }
                break;
            // Withdrawal that has completed: steps one and two both use the input date, step three
            // uses the transaction date, and step three plus its connecting line are coloured blue
            // to mark completion.
            case bill_cash:
                tv_payinfo.setText(getString(R.string.cash_to));
                layout_process.setVisibility(View.VISIBLE);
                layout_note.setVisibility(View.GONE);
                layout_info.setVisibility(View.VISIBLE);

                setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                setProcessTime(tv_time2, tfwBillListItemModel.getInputdate());
                setProcessTime(tv_time3, tfwBillListItemModel.getTransactiondate());

                tv_step3.setEnabled(true);
                tv_time3.setTextColor(getResources().getColor(R.color.blue_second));
                tv_inprocess.setTextColor(getResources().getColor(R.color.blue_second));
                findViewById(R.id.line2).setBackgroundResource(R.color.blue_second);
                // Cash records for this business record number are requested so the bank-card
                // details can fill the source and name later.
                mPresenter.loadRecords(tfwBillListItemModel.getBusinessrecordnumber());

                showFee(tfwBillListItemModel);
                break;
            // Withdrawal still in progress: only the first two step times are filled, and step
            // three keeps its layout defaults.
            case bill_doing:
                tv_payinfo.setText(getString(R.string.cash_to));
                layout_process.setVisibility(View.VISIBLE);
                layout_note.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.VISIBLE);

                setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                setProcessTime(tv_time2, tfwBillListItemModel.getInputdate());
                mPresenter.loadRecords(tfwBillListItemModel.getBusinessrecordnumber());

                // The remark is preferred, then the description, then the "none" string.
                if (TextUtils.isEmpty(tfwBillListItemModel.getRemark())) {
                    if (TextUtils.isEmpty(tfwBillListItemModel.getDescription())) {
                        tv_note.setText(R.string.none);
                    } else {
                        tv_note.setText(tfwBillListItemModel.getDescription());
                    }
                } else {
                    tv_note.setText(tfwBillListItemModel.getRemark());
                }
                showFee(tfwBillListItemModel);
                break;
            // Failed withdrawal: the same three-step layout as bill_cash, but step three, its time
            // and the connecting line turn red, and the status text reads transfer failed.
            case bill_failed:
                tv_payinfo.setText(getString(R.string.cash_to));
                layout_process.setVisibility(View.VISIBLE);
                layout_note.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.VISIBLE);

                setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                setProcessTime(tv_time2, tfwBillListItemModel.getInputdate());
                setProcessTime(tv_time3, tfwBillListItemModel.getTransactiondate());

                tv_inprocess.setText(getString(R.string.transfer_failed));
                tv_step3.setBackgroundResource(R.drawable.red_dot);
                tv_inprocess.setTextColor(getResources().getColor(R.color.red));
                tv_time3.setTextColor(getResources().getColor(R.color.red));
                findViewById(R.id.line2).setBackgroundResource(R.color.red);
                mPresenter.loadRecords(tfwBillListItemModel.getBusinessrecordnumber());
                showFee(tfwBillListItemModel);
                break;
            // Generic payment. The description is checked for two red-packet markers, then the
            // business type for credit-card repayment; anything else is treated as a transfer. All
            // branches except repayment go on to the counterpart lookup below the if-chain.
            case bill_pay:
                tv_payinfo.setText(getString(R.string.pay_detail));
                tv_phonenumber.setVisibility(View.VISIBLE);
                layout_process.setVisibility(View.GONE);
                layout_note.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.VISIBLE);

                // 红包
                if (!TextUtils.isEmpty(tfwBillListItemModel.getDescription()) && tfwBillListItemModel.getDescription().contains("口令红包")) {
                    tv_info_content.setText(tfwBillListItemModel.getDescription());
                    im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_red_password));
                } else if (!TextUtils.isEmpty(tfwBillListItemModel.getDescription()) && tfwBillListItemModel.getDescription().contains("红包雨")) {
                    tv_info_content.setText(tfwBillListItemModel.getDescription());
                    im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_red_rain));
                } else if (tfwBillListItemModel.getBusinesstype().equals("信用卡还款")) {
                    findViewById(R.id.tv_payment_to).setVisibility(View.VISIBLE);
                    layout_process.setVisibility(View.VISIBLE);
                    layout_note.setVisibility(View.GONE);
                    tv_payinfo.setText("付款方式");
                    tv_inprocess.setText("还款成功");
                    tv_name.setText(tfwBillListItemModel.getBankname() + "信用卡  " + BalanceMasker.maskCardNumber(tfwBillListItemModel.getBankcardnumber(), 4));
                    // With no pay method the whole info row is hidden, so setPaymethod is only
                    // reached with a non-empty code.
                    if (TextUtils.isEmpty(tfwBillListItemModel.getPaymethod())) {
                        layout_info.setVisibility(View.GONE);
                    } else {
                        setPaymethod(tfwBillListItemModel);
                    }
                    Map<String, Integer> bankIcons = MapIconUtils.getBankIcons();
                    if (bankIcons.containsKey(tfwBillListItemModel.getBankname())) {
                        im_photo.setImageResource(bankIcons.get(tfwBillListItemModel.getBankname()));
                    }
                    // 按还款状态显示进度
                    switch (tfwBillListItemModel.getStatus()) {
                        case "处理中":
                            setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                            setProcessTime(tv_time2, tfwBillListItemModel.getUpdatedate());
                            tv_state.setTextColor(getResources().getColor(R.color.state_in_process));
                            break;
                        case "银行处理中":
                            setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                            setProcessTime(tv_time2, tfwBillListItemModel.getUpdatedate());
                            tv_state.setTextColor(getResources().getColor(R.color.state_in_process));
                            break;
                        case "失败":
                            setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                            setProcessTime(tv_time2, tfwBillListItemModel.getTransactiondate());
                            setProcessTime(tv_time3, tfwBillListItemModel.getUpdatedate());
                            tv_state.setTextColor(getResources().getColor(R.color.state_failed));

                            tv_inprocess.setText("还款失败");

                            tv_step3.setBackgroundResource(R.drawable.red_dot);
                            tv_inprocess.setTextColor(getResources().getColor(R.color.red));
                            tv_time3.setTextColor(getResources().getColor(R.color.red));
                            findViewById(R.id.line2).setBackgroundResource(R.color.red);
                            break;
                        case "待付款":
                            tv_step1.setEnabled(false);
                            tv_step2.setEnabled(false);
                            tv_state.setTextColor(getResources().getColor(R.color.state_not_pay));
                            ((TextView) findViewById(R.id.tv_process1)).setTextColor(getResources().getColor(R.color.grey_info));
                            ((TextView) findViewById(R.id.tv_process2)).setTextColor(getResources().getColor(R.color.grey_info));
                            findViewById(R.id.line1).setBackgroundResource(R.color.grey_second);
                            tv_time1.setTextColor(getResources().getColor(R.color.grey_info));
                            tv_time2.setTextColor(getResources().getColor(R.color.grey_info));
                            break;

                        case "成功":
                            setProcessTime(tv_time1, tfwBillListItemModel.getInputdate());
                            setProcessTime(tv_time2, tfwBillListItemModel.getTransactiondate());
                            setProcessTime(tv_time3, tfwBillListItemModel.getUpdatedate());


                            tv_step3.setEnabled(true);
                            tv_time3.setTextColor(getResources().getColor(R.color.blue_second));
                            tv_inprocess.setTextColor(getResources().getColor(R.color.blue_second));
                            findViewById(R.id.line2).setBackgroundResource(R.color.blue_second);
                            break;
                    }
                    // This break leaves the outer switch, so repayments skip the counterpart
                    // lookup; no party info or head image is requested and the bank-card name
                    // stays.
                    break;
                } else {
                    // Ordinary transfer: the direction icon follows the cash flow, and the source
                    // is always balance.
                    if (tfwBillListItemModel.getCashflow() != null && tfwBillListItemModel.getCashflow().equals("in")) {
                        im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_transfer1_img));
                    } else {
                        im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_transfer2_img));
                    }
                    tv_info_content.setText("余额");
                }
                // Counterpart rule for payments: the recipient when the current user is the payer,
                // otherwise the payer.
                if (tfwBillListItemModel.getFrompartyid().equals(UserPrefs.getPartyId())) {
                    mPresenter.loadPartyInfo(this, tfwBillListItemModel.getTopartyid());
                    mPresenter.loadHeadImage(tfwBillListItemModel.getTopartyid());
                    tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getTorealname()));
                } else {
                    mPresenter.loadPartyInfo(this, tfwBillListItemModel.getFrompartyid());
                    mPresenter.loadHeadImage(tfwBillListItemModel.getFrompartyid());
                    tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
                }
                break;
            // Waiting-for-payment, secured-transaction and pre-authorization entries differ only
            // in icon before sharing the initUIbyType setup.
            case bill_wait_pay://待支付
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_waiting_img));

                initUIbyType(billType, tfwBillListItemModel);
                break;
            case bill_secured_transaction://担保交易
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_deal_img));

                initUIbyType(billType, tfwBillListItemModel);
                break;
            case bill_pre_authorization://预授权
                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_power_img));

                initUIbyType(billType, tfwBillListItemModel);
                break;
            // Red packets use their own layout rather than initUIbyType and never show an amount
            // block of their own.
            case bill_red_packet://红包
                tv_phonenumber.setVisibility(View.VISIBLE);
                tv_payinfo.setText(getString(R.string.pay_detail));
                layout_process.setVisibility(View.GONE);
                layout_note.setVisibility(View.GONE);
                layout_info.setVisibility(View.VISIBLE);

                im_photo.setImageDrawable(getResources().getDrawable(R.mipmap.message_red_img));
                tv_info_content.setText("余额");
                // With a recipient id, the counterpart depends on whether the current user is the
                // payer. Without one, this falls to the else branch and shows the payer.
                if (tfwBillListItemModel.getTopartyid() != null && !TextUtils.isEmpty(tfwBillListItemModel.getTopartyid())) {
                    if (tfwBillListItemModel.getFrompartyid() != null && tfwBillListItemModel.getFrompartyid().equals(UserPrefs.getPartyId())) {
                        mPresenter.loadPartyInfo(this, tfwBillListItemModel.getTopartyid());
                        mPresenter.loadHeadImage(tfwBillListItemModel.getTopartyid());
                        tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getTorealname()));
                    } else {
                        mPresenter.loadPartyInfo(this, tfwBillListItemModel.getFrompartyid());
                        mPresenter.loadHeadImage(tfwBillListItemModel.getFrompartyid());
                        tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
                    }
                } else {
                    mPresenter.loadPartyInfo(this, tfwBillListItemModel.getFrompartyid());
                    mPresenter.loadHeadImage(tfwBillListItemModel.getFrompartyid());
                    tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getFromrealname()));
                }
                break;
            // Any other type always shows the recipient as counterpart, regardless of who paid.
            default:
                tv_phonenumber.setVisibility(View.VISIBLE);
                tv_payinfo.setText(getString(R.string.pay_detail));
                layout_process.setVisibility(View.GONE);
                layout_note.setVisibility(View.GONE);
                layout_info.setVisibility(View.VISIBLE);
                tv_info_content.setText("余额");

                tv_name.setText(BalanceMasker.maskName(tfwBillListItemModel.getTorealname()));
                mPresenter.loadPartyInfo(this, tfwBillListItemModel.getTopartyid());
                mPresenter.loadHeadImage(tfwBillListItemModel.getTopartyid());

                break;
        }


        // Common tail for every type. A status of "失败" shows the amount with no sign. Otherwise an
        // empty cash flow lets WalletUtils.caculateMoneyIO supply the prefix from transaction
        // type, current party, payer and status. A cash flow of "in" gives "+", and any other
        // value gives "-". For example, "out" with an amount formatted as 12.00 shows "-12.00".
        tv_state.setText(tfwBillListItemModel.getStatus());
        if (tfwBillListItemModel.getStatus().equals("失败")) {
            tv_price.setText(BalanceMasker.formatBalance(tfwBillListItemModel.getTransactionamount()));
        } else {
            if (TextUtils.isEmpty(tfwBillListItemModel.getCashflow())) {
                tv_price.setText(WalletUtils.caculateMoneyIO(
                        tfwBillListItemModel.getTransactiontype(), UserPrefs.getPartyId(),
                        tfwBillListItemModel.getFrompartyid(), tfwBillListItemModel.getStatus())
                        + BalanceMasker.formatBalance(tfwBillListItemModel.getTransactionamount()));
            } else {
                tv_price.setText(
                        (tfwBillListItemModel.getCashflow().equals("in") ? "+" : "-")
                                + BalanceMasker.formatBalance(tfwBillListItemModel.getTransactionamount()));
            }
        }

        // Failed withdrawals prefer the remark, then the description. Every other type shows only
        // the description, or "none", which for recharges is the fee stored earlier.
        if (billType.equals(BillType.bill_failed)) {
            if (TextUtils.isEmpty(tfwBillListItemModel.getRemark())) {
                if (TextUtils.isEmpty(tfwBillListItemModel.getDescription())) {
                    tv_note.setText(R.string.none);
                } else {
                    tv_note.setText(tfwBillListItemModel.getDescription());
                }
            } else {
                tv_note.setText(tfwBillListItemModel.getRemark());
            }
        } else {
            if (TextUtils.isEmpty(tfwBillListItemModel.getDescription())) {
                tv_note.setText(R.string.none);
            } else {
                tv_note.setText(tfwBillListItemModel.getDescription());
            }
        }
        // Order number and creation time are set for every type, after the switch.
        tv_payorder.setText(tfwBillListItemModel.getBusinessnumber());
        tv_createtime.setText(BalanceMasker.formatDate(tfwBillListItemModel.getInputdate()));
    }

    /**
     * Shows the withdrawal fee and cash-way rows. A task time of "D0" relabels the cash way as
     * quick cash. Any non-empty task time shows the cash-way row, keeping the layout text unless
     * it is "D0". A non-empty fee shows the fee row with a "元" suffix, so "2.00" displays as
     * "2.00元". Empty values leave these rows in their layout state.
     */
    private void showFee(TFWBillListItemModel tfwBillListItemModel) {
        if (!TextUtils.isEmpty(tfwBillListItemModel.getTasktime()) && "D0".equals(tfwBillListItemModel.getTasktime())) {
            mCashWay.setText(R.string.quick_cash);
        }

        if (!TextUtils.isEmpty(tfwBillListItemModel.getFee())) {
            layout_service_charge.setVisibility(View.VISIBLE);
            mServiceCharge.setText(tfwBillListItemModel.getFee() + "元");

        }

        if (!TextUtils.isEmpty(tfwBillListItemModel.getTasktime())) {
            layout_cash_way.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent() {
        // The null check skips the call when the bound loading view is absent, as when the view is
        // not bound.
        if (null != loadingView) {
            loadingView.showContent();
        }
    }

    @Override
    public void showLoing() {
        // Same guard as showContent; this switches the loading view into its loading state.
        if (null != loadingView) {
            loadingView.showLoading();
        }
    }

}

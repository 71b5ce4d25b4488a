/*
 * Binds a sectioned bill list: header rows show a month with its income and expense totals. Item
 * rows show a day label, a time, a signed amount, an icon and a detail line chosen by transaction
 * type, plus a status tag. The list library calls convertHead and convert, which cast to
 * TFWBillListItemModel and hand off to bindHeader and bindItem. bindItem picks the icon and detail
 * per type and leaves counterparty naming and avatar loading to bindTransferDetail. A
 * split-account tag set through setSplitTag is shared by every row bound afterwards and overrides
 * the per-type choice.
 */
package com.draleno.transfarwallet.ui.bill.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;

public class BillListAdapter extends BaseSectionQuickAdapter {

    /**
     * Used both for Glide image loads and for resolving status text colors.
     */
    private Context context;
    /**
     * When equal to "分账", each row bound afterwards shows as split-account income; null or empty
     * leaves rows to their type.
     */
    private String splitTag;

    public BillListAdapter(Context context) {
        // First id is the item row layout, second the section header layout; no initial data is
        // passed in.
        super(R.layout.tfw_list_item_bill, R.layout.tfw_list_section_item_bill, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every non-header row must be a TFWBillListItemModel; any other type fails here with a
        // ClassCastException.
        bindItem(helper, (TFWBillListItemModel) item);
    }

    protected void bindHeader(BaseViewHolder helper, TFWBillListItemModel model) {
        // Header values come from the section payload t, not from the row's own fields.
        helper.setText(R.id.tv_header, model.t.getMonth());
        helper.setText(R.id.tv_total_in, BalanceMasker.formatAmount(model.t.getInamount()));
        helper.setText(R.id.tv_total_out, BalanceMasker.formatAmount(model.t.getOutamount()));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (TFWBillListItemModel) item);
    }

    protected void bindItem(BaseViewHolder helper, TFWBillListItemModel model) {
        // The date string is cut at fixed offsets that fit a "yyyy-MM-dd HH:mm" layout: characters
        // 0 to 10 give the date passed to formatDayLabel, and 11 to 16 give hour and minute.
        if (!TextUtils.isEmpty(model.getInputdate())) {
            String month = BalanceMasker.formatDayLabel(model.getInputdate().substring(0, 10));
            helper.setText(R.id.tv_day, month);
            // For the "今天" and "昨天" labels only HH:mm is shown; other days show characters 5 to
            // 11, the month-day part followed by the separating space.
            if ("今天".equals(month) || "昨天".equals(month)) {
                helper.setText(R.id.tv_time, model.getInputdate().substring(11, 16));
            } else {
                helper.setText(R.id.tv_time, model.getInputdate().substring(5, 11));
            }
        }

        // Failed rows show the bare amount; otherwise a cashflow of "in" gets "+", and any other
        // value, null included, gets "-".
        if ("失败".equals(model.getStatus())) {
            helper.setText(R.id.tv_price, BalanceMasker.formatAmount(model.getTransactionamount()));
        } else {
            String cashflow = "in".equals(model.getCashflow()) ? "+" : "-";
            helper.setText(R.id.tv_price, cashflow + BalanceMasker.formatAmount(model.getTransactionamount()));
        }
        // Exact type matches are tested before the contains checks further down, so branch order
        // decides ties: a type containing both "红包" and "退款" lands in the red-envelope branch.
        if ("充值".equals(model.getTransactiontype())) {
            helper.setText(R.id.tv_detail, model.getBusinesstype());
            helper.setImageResource(R.id.avatat, R.mipmap.message_recharge_img);
        } else if ("提现".equals(model.getTransactiontype())) {
            // Tasktime "D0" adds the "-快速到账" suffix; any other value, null included, adds "-普通到账".
            helper.setText(R.id.tv_detail, "D0".equals(model.getTasktime()) ? model.getTransactiontype() + "-快速到账" : model.getTransactiontype() + "-普通到账");
            helper.setImageResource(R.id.avatat, R.mipmap.message_cash_img);

        } else if ("消费".equals(model.getTransactiontype())) {
            helper.setImageResource(R.id.avatat, R.mipmap.message_consumption);
            bindTransferDetail(model, helper);
        } else if ("转账".equals(model.getTransactiontype())) {
            // The description is checked before the business type, so a transfer whose description
            // mentions a red envelope keeps that text and icon even when its business type is
            // "信用卡还款".
            if (!TextUtils.isEmpty(model.getDescription()) && model.getDescription().contains("口令红包")) {
                helper.setText(R.id.tv_detail, model.getDescription());
                helper.setImageResource(R.id.avatat, R.mipmap.message_red_password);
            } else if (!TextUtils.isEmpty(model.getDescription()) && model.getDescription().contains("红包雨")) {
                helper.setText(R.id.tv_detail, model.getDescription());
                helper.setImageResource(R.id.avatat, R.mipmap.message_red_rain);
            } else if (("信用卡还款").equals(model.getBusinesstype())) {
                helper.setText(R.id.tv_detail, model.getBusinesstype() + "-" + model.getBankname() + BalanceMasker.cardTail(model.getBankcardnumber(), 4));
                helper.setImageResource(R.id.avatat, R.mipmap.message_credit_img);
            } else {
                if (model.getCashflow().equals("in")) {
                    helper.setImageResource(R.id.avatat, R.mipmap.message_transfer1_img);
                } else {
                    helper.setImageResource(R.id.avatat, R.mipmap.message_transfer2_img);
                }
                bindTransferDetail(model, helper);
            }
        } else if ("预授权".equals(model.getTransactiontype()) || "担保交易".equals(model.getTransactiontype())) {
            if (model.getTransactiontype().equals("担保交易")) {
                helper.setImageResource(R.id.avatat, R.mipmap.message_deal_img);
            } else {
                helper.setImageResource(R.id.avatat, R.mipmap.message_power_img);
            }
            bindTransferDetail(model, helper);
        } else if (model.getTransactiontype().contains("红包")) {
            helper.setImageResource(R.id.avatat, R.mipmap.message_red_img);
            // The default icon is set first so it stays when there is no URL; with a URL, Glide
            // replaces it and shows the login avatar while loading.
            if (!TextUtils.isEmpty(model.getUrl())) {
                ImageView ivHead = helper.getView(R.id.avatat);
                Glide.with(context).load(model.getUrl()).asBitmap().placeholder(R.mipmap.login_user_avatar).into(ivHead);
            }
            if (!TextUtils.isEmpty(model.getBusinesstype()) && ("现金红包").equals(model.getBusinesstype())) {
                // For cash red envelopes the name shown is the sender's when the current user sent
                // it. This is the reverse of the other red-envelope and transfer rows, which show
                // the counterparty. A null frompartyid counts as not sent by the current user, as in
                // bindTransferDetail.
                if (model.getFrompartyid() != null && model.getFrompartyid().equals(UserPrefs.getPartyId())) {
                    helper.setText(R.id.tv_detail, BalanceMasker.maskName(model.getFromrealname()) + "-" + model.getBusinesstype());
                } else {
                    helper.setText(R.id.tv_detail, BalanceMasker.maskName(model.getTorealname()) + "-" + model.getBusinesstype());
                }
            } else if (model.getFrompartyid() != null && model.getFrompartyid().equals(UserPrefs.getPartyId())) {
                helper.setText(R.id.tv_detail, BalanceMasker.maskName(model.getTorealname()) + "-" + model.getBusinesstype());
            } else {
                helper.setText(R.id.tv_detail, BalanceMasker.maskName(model.getFromrealname()) + "-" + model.getBusinesstype());
            }
        } else if (model.getTransactiontype().contains("退款")) {
            helper.setImageResource(R.id.avatat, R.mipmap.message_back_img);
            bindTransferDetail(model, helper);
        } else if (model.getTransactiontype().contains("代付")) {
            helper.setImageResource(R.id.avatat, R.mipmap.message_waiting_img);
            bindTransferDetail(model, helper);
        } else if (model.getTransactiontype().contains("代扣")) {
            helper.setImageResource(R.id.avatat, R.mipmap.message_consumption);
            bindTransferDetail(model, helper);
        } else {
            helper.setImageResource(R.id.avatat, R.mipmap.login_user_avatar);
            bindTransferDetail(model, helper);
        }
        // In split-account mode the row always shows the order amount as income
        if (!TextUtils.isEmpty(splitTag) && "分账".equals(splitTag)) {
            helper.setText(R.id.tv_price, "+" +BalanceMasker.formatAmount(model.getOrderamount()));
            helper.setImageResource(R.id.avatat, R.mipmap.fashionable);
            helper.setText(R.id.tv_detail, "分账");
        }
        // Successful rows, and withdrawals still "处理中", hide the status tag; every other status is
        // shown with its own text.
        if ("成功".equals(model.getStatus()) || ("提现".equals(model.getTransactiontype()) && "处理中".equals(model.getStatus()))) {
            helper.setVisible(R.id.tv_status, false);
        } else {
            helper.setText(R.id.tv_status, model.getStatus());
            helper.setVisible(R.id.tv_status, true);
            // Only these three status groups get a color; any other status keeps whatever text
            // color the view already has.
            if ("处理中".equals(model.getStatus()) || ("银行处理中").equals(model.getStatus())) {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.state_in_process));
            } else if ("失败".equals(model.getStatus())) {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.state_failed));
            } else if ("待付款".equals(model.getStatus())) {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.state_not_pay));
            }
        }
    }

    /**
     * Callers set the icon before calling here, so a non-empty URL replaces it with the loaded
     * avatar and an empty one keeps it. The detail names the counterparty: when the sender's party
     * id matches the stored user, the receiver's masked name is shown, otherwise the sender's,
     * followed by the business type.
     */
    private void bindTransferDetail(TFWBillListItemModel model, BaseViewHolder helper) {
        ImageView ivHead = helper.getView(R.id.avatat);
        if (!TextUtils.isEmpty(model.getUrl())) {
            Glide.with(context).load(model.getUrl()).asBitmap().placeholder(R.mipmap.login_user_avatar).into(ivHead);
        }
        if (model.getFrompartyid() != null && model.getFrompartyid().equals(UserPrefs.getPartyId())) {
            helper.setText(R.id.tv_detail, BalanceMasker.maskName(model.getTorealname()) + "-" + model.getBusinesstype());
        } else {
            helper.setText(R.id.tv_detail, BalanceMasker.maskName(model.getFromrealname()) + "-" + model.getBusinesstype());
        }
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their look until they
     * are rebound.
     */
    public void setSplitTag(String splitTag) {
        this.splitTag = splitTag;
    }

}

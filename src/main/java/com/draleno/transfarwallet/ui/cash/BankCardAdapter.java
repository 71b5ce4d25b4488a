/*
 * Shows each bank card as a row in the card picker, with icon, name, masked number and a check
 * mark on the card whose uuid was given at construction. The adapter library calls convert once
 * for each bound row.
 */
package com.draleno.transfarwallet.ui.cash;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.model.BankCardInfo;

import java.util.Map;

public class BankCardAdapter extends BaseQuickAdapter <BankCardInfo, BaseViewHolder> {
    /**
     * Uuid of the card already chosen. Each row's card uuid is compared with it to decide whether
     * the check mark shows.
     */
    private final String bankUuid;

    public BankCardAdapter(String s) {
        super(R.layout.tfw_item_change_bankcard);
        bankUuid = s;
    }

    @Override
    protected void convert(BaseViewHolder holder, BankCardInfo info) {
        String bankname = info.getBankname();
        if(!TextUtils.isEmpty(bankname)){
            Map<String,Integer> iconMap = MapIconUtils.getBankIcons();
            if(iconMap.containsKey(bankname)){
                // A bank that is not in the icon map keeps whatever image the row already had.
                holder.setImageResource(R.id.iv_bank,iconMap.get(bankname));
            }
        }
        holder.setText(R.id.tv_bankname,bankname);
        // For suffix "1234" and card type "储蓄卡" this shows "尾号1234储蓄卡".
        holder.setText(R.id.tv_cardno, "尾号"+info.getCardcodesuffix() +info.getCardtype());
        // 标记当前选中的银行卡
        if(!TextUtils.isEmpty(info.getBankcarduuid()) && bankUuid.equals(info.getBankcarduuid())){
            holder.setVisible(R.id.iv_choose,true);
        }else {
            holder.setVisible(R.id.iv_choose,false);
        }

    }

}

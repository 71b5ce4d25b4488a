/*
 * Shows a list of bank entries, one row per item from the tfw_fra_bank_select layout.
 * BaseQuickAdapter calls convert for each row with that position's item, and convert fills in the
 * entry's image resource and bank name.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash.j;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.entity.TFWBankImgNameInfo;

public class BankCardCashAdapter extends BaseQuickAdapter<TFWBankImgNameInfo, BaseViewHolder> {

    /**
     * The base constructor here takes only the layout id, so the context is set on the inherited
     * mContext field.
     */
    public BankCardCashAdapter(Context context) {
        super(R.layout.tfw_fra_bank_select);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TFWBankImgNameInfo item) {
        helper.setImageResource(R.id.iv_item, item.getImgId());
        helper.setText(R.id.tv_name, item.getBankName());

    }
}

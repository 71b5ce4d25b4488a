/*
 * Binds each bank card record to a list row: the bank name with the card number in parentheses, an
 * icon looked up by bank name, and a selection marker shown only for the selected item.
 */
package com.draleno.transfarwallet.ui.scanpayment.bankcard;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWBankCardInfo;
import com.draleno.uilib.util.MapIconUtils;

public class BankCardAdapter extends BaseQuickAdapter<TFWBankCardInfo, BaseViewHolder> {

    private Context context;

    public BankCardAdapter(Context context) {
        super(R.layout.tfw_item_bank_card2);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TFWBankCardInfo item) {
        String bankCardNoLastFour = item.getBankCardNo();
        // For a bank name X and card number 1234 the row reads X(1234).
        helper.setText(R.id.tv_bank_card_info, item.getBankName() + "(" + bankCardNoLastFour + ")");

        ImageView bankImg = (ImageView) helper.getView(R.id.iv_bank_card_img);
        Integer bankIcon = MapIconUtils.getBankIcons().get(item.getBankName());
        // Banks missing from the icon map get resource 0, which clears the image so a reused row
        // keeps no stale icon.
        bankImg.setImageResource(bankIcon != null ? bankIcon : 0);
        if (item.isSelect()) {
            helper.setVisible(R.id.iv_select, true);
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
    }
}

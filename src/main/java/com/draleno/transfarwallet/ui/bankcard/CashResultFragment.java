/*
 * Shows a cash-withdrawal result taken from the arguments Bundle: the serialized response under
 * cash_result_info is unwrapped to its data, amounts are formatted by BalanceMasker, and every
 * value goes through setText, which substitutes -- for empty text. The finish button ends the
 * hosting activity.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWCashResultResponseModel;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.common.BalanceMasker;

/**
 * 提现结果: 显示提现申请受理后的金额、手续费、到账银行、预计到账时间和订单号(Bundle "cash_result_info")
 */
public class CashResultFragment extends TFWBaseActivityFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cash_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.scr2_cash_result_title));
        // Missing arguments, a missing response or null data all skip the fill-in and leave the
        // layout's own texts in place instead of failing.
        TFWCashResultResponseModel response = getArguments() == null ? null
                : (TFWCashResultResponseModel) getArguments().getSerializable("cash_result_info");
        TFWCashResultResponseModel.CashResult result = response == null ? null : response.getData();
        if (result != null) {
            setText(R.id.tv_cash_result_amount, BalanceMasker.formatBalance(result.getBillamount()));
            setText(R.id.tv_cash_result_fee, BalanceMasker.formatBalance(result.getFee()));
            setText(R.id.tv_cash_result_bank, result.getBank());
            setText(R.id.tv_cash_result_reach_date, result.getReachdate());
            setText(R.id.tv_cash_result_order, result.getOrdernumber());
        }
        findViewById(R.id.btn_cash_result_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Null or empty text becomes "--", so for example an absent reach date shows -- instead of a
     * blank field.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? "--" : text);
    }
}

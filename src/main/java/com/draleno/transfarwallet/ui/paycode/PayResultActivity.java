/*
 * Shows a payment result that start passes in as a PayResultInfo extra. The status, the paid
 * amount, the bill amount and the discount are shown, with the amounts formatted by BalanceMasker.
 * Any empty field falls back to "--". Without the extra, only the finish button does anything.
 */
package com.draleno.transfarwallet.ui.paycode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.model.PayResultInfo;

/**
 * 付款码支付结果: 显示成功或失败、实付金额、订单金额、优惠和交易时间
 */
public class PayResultActivity extends BaseActivity {

    public static void start(Activity activity, PayResultInfo payResult) {
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("PayResultInfo", payResult));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_pay_result_title));
        // The key must match the one used in start; a missing extra leaves the layout's default
        // texts.
        PayResultInfo payResult = (PayResultInfo) getIntent().getSerializableExtra("PayResultInfo");
        if (payResult != null) {
            // isFlag picks the success or the failure string.
            setText(R.id.tv_pay_result_status, getString(payResult.isFlag() ? R.string.scr2_pay_result_success : R.string.scr2_pay_result_fail));
            setText(R.id.tv_pay_result_amount, BalanceMasker.formatBalance(payResult.getTransactionamount()));
            setText(R.id.tv_pay_result_bill_amount, BalanceMasker.formatBalance(payResult.getBillamount()));
            setText(R.id.tv_pay_result_discount, BalanceMasker.formatBalance(payResult.getDiscount()));
            setText(R.id.tv_pay_result_date, payResult.getTransactiondate());
            setText(R.id.tv_pay_result_order, payResult.getBusinessnumber());
        }
        findViewById(R.id.btn_pay_result_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Null and empty text both show "--", for example a missing transaction date.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? "--" : text);
    }
}

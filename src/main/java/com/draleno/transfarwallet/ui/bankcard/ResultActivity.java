/*
 * Shows a success or failure screen built from the launch extras title, content, result, from,
 * amount and orderno. Both toolbar buttons call onBackPressed, which picks the next screen from
 * the title and the from value and then normally finishes this one. The title extra must be
 * present, because initView and onBackPressed both call equals on it. postEvent sends a
 * DataChangedEvent through the default EventBus.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.cash.TFWCashFragment;
import com.draleno.transfarwallet.ui.cash.TFWChangeBankCardFragment;
import com.draleno.transfarwallet.ui.credit.CreditListActivity;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.transfarwallet.ui.mine.AuthenticationActivity;
import com.draleno.transfarwallet.ui.mine.MineInfoActivity;
import com.draleno.transfarwallet.ui.mine.TFWBalanceFragment;
import com.draleno.transfarwallet.ui.paycode.PayCodeActivity;
import com.bradeno.library.app.LaunchBody;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.entity.DataChangedEvent;

public class ResultActivity extends BaseActivity {

    private TextView contentTv;
    private TextView amountTv;
    private TextView ordernoTv;
    private TextView infoTv;
    private ImageView stateImg;
    private String contentStr;
    private String titleStr;
    private boolean result = false;
    private String from;
    private String amount;
    private String orderno;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initView() {
        titleStr = getIntent().getStringExtra("title");
        contentStr = getIntent().getStringExtra("content");
        // A missing result extra counts as failure and shows the failure image.
        result = getIntent().getBooleanExtra("result", false);
        from = getIntent().getStringExtra("from");
        amount = getIntent().getStringExtra("amount");
        orderno = getIntent().getStringExtra("orderno");
        setTitle(titleStr);
        setRightTv(getString(R.string.finish));
        setToolbarClickListener(new ToolbarClickListener() {

            @Override
            public void onRightClick() {
                onBackPressed();
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

        stateImg = (ImageView) findViewById(R.id.img_state);
        contentTv = (TextView) findViewById(R.id.tv_state);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        ordernoTv = (TextView) findViewById(R.id.tv_orderno);
        infoTv = (TextView) findViewById(R.id.tv_info);
        if (result) {
            stateImg.setImageResource(R.mipmap.success_img);
        } else {
            stateImg.setImageResource(R.mipmap.fail_img);
        }
        // Without content, the text view keeps the text from its layout.
        if (!TextUtils.isEmpty(contentStr)) {
            contentTv.setText(contentStr);
        }
        // The extra info line is shown only for the "CreditPaymentActivity" caller.
        if (!TextUtils.isEmpty(from) && from.equals("CreditPaymentActivity")) {
            infoTv.setVisibility(View.VISIBLE);
        }

        // Amount and order number appear only for this exact title. The amount passes through
        // BalanceMasker.formatAmount, and the order number gets a fixed label prefix.
        if (titleStr.equals("充值结果")) {
            amountTv.setText(BalanceMasker.formatAmount(amount));
            ordernoTv.setText("订单号："+orderno);
            amountTv.setVisibility(View.VISIBLE);
            ordernoTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the first title literal, the main activity starts with CLEAR_TOP. With the second, the
     * from value selects the target, and any other title only finishes this screen. CLEAR_TOP
     * removes the activities above an existing instance of the target. Adding SINGLE_TOP lets that
     * existing instance receive the intent instead of being recreated.
     */
    @Override
    public void onBackPressed() {
        if (titleStr.equals("充值结果")) {
            startActivity(new Intent(this, TFWMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        if (titleStr.equals("绑定结果")) {
            // An empty from returns right after starting the main activity, so the finish call at
            // the end is not reached on this path.
            if (TextUtils.isEmpty(from)) {
                startActivity(new Intent(this, TFWMainActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
            } else if (from.equals("DepositActivity")) {
                startActivity(new Intent(this, DepositActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }else if (from.equals("BankCardListActivity")) {
                startActivity(new Intent(this, BankCardListActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else if (from.equals("TFWCashFragment")) {
                startActivity(new Intent(this, TFWCashFragment.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (from.equals("TFWBalanceFragment")) {
                ActivityLauncher.launch(LaunchBody.LaunchType.SINGLE_TASK, this,TFWBalanceFragment.class,
                        null);
            } else if (from.equals("AllFunctionActivity")) {
                startActivity(new Intent(this, TFWMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (from.equals("CreditPaymentActivity")) {
                startActivity(new Intent(this, CreditListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (from.equals("PayCodeActivity")) {
                startActivity(new Intent(this, PayCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else if (from.equals("MineInfoActivity")) {
                // A failed result from "MineInfoActivity" starts nothing, and the screen just
                // finishes.
                if (result) {
                    startActivity(new Intent(this, MineInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            } else if (from.equals("TFWChangeBankCardFragment")) {
                ActivityLauncher.launch(LaunchBody.LaunchType.SINGLE_TASK, this,TFWChangeBankCardFragment.class,
                        new Bundle());
            } else if (from.equals("CommonWebViewActivity")) {
                startActivity(new Intent(this, CommonWebViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else if (from.equals("AuthenticationActivity")) {
                startActivity(new Intent(this, AuthenticationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else {
                startActivity(new Intent(this, TFWMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
        finish();
    }

    /**
     * Sets dataChange to true and posts the event to every subscriber registered on the default
     * EventBus for DataChangedEvent.
     */
    void postEvent() {
        DataChangedEvent event = new DataChangedEvent();
        event.setDataChange(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}

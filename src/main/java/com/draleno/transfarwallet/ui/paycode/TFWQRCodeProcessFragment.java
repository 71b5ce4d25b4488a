/*
 * Shows a payment-in-progress screen that loads the usable balance once and then waits for a local
 * broadcast carrying the payment result. initView registers consumeReceiver with
 * LocalBroadcastManager and starts the account query, and onDestroyView unregisters the receiver,
 * so it lives only as long as the view. When the broadcast arrives, the receiver clears
 * AccountState.refreshing. It then opens the result page if a PayResultInfo was attached, and
 * closes the activity in either case.
 */
package com.draleno.transfarwallet.ui.paycode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.model.PayResultInfo;

/**
 * 付款处理中: 验证通过后等待支付结果; 收到支付成功广播(ACTION_CONSUME_SUCCESS)打开支付结果页,
 * 同时刷新账户余额
 */
public class TFWQRCodeProcessFragment extends TFWBaseActivityFragment {

    /**
     * Stays null until initView runs; the account callback checks it before writing the balance.
     */
    private TextView balanceText;

    /**
     * Registered through LocalBroadcastManager, so onReceive is called on the main thread and can
     * start activities directly.
     */
    private final BroadcastReceiver consumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PayResultInfo payResult = (PayResultInfo) intent.getSerializableExtra("PayResultInfo");
            // Cleared before the null check, so the flag resets even when the intent carries no
            // result.
            AccountState.refreshing = false;
            if (payResult != null) {
                PayResultActivity.start(getActivity(), payResult);
            }
            // Runs even without a result, so a broadcast that lacks the PayResultInfo extra just
            // closes this screen.
            finishActivity();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_code_process;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.scr2_pay_process_title));
        balanceText = (TextView) findViewById(R.id.tv_pay_process_balance);
        findViewById(R.id.btn_pay_process_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Must stay paired with the unregister in onDestroyView; registering in initView ties the
        // receiver's lifetime to this view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(consumeReceiver,
                new IntentFilter("com.draleno.ACTION_CONSUME_SUCCESS"));
        WalletApi.getInstance().queryAccountInfo(this, "2", new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel result) {
                // Marks the account as loaded on every successful reply, even when the reply has
                // no data.
                AccountState.loaded = true;
                TFWAccountInofrResponseModel.AccountInofrResult data = ((TFWAccountInofrResponseModel) result).getData();
                // A reply without data leaves the balance text as it is in the layout.
                if (data != null && balanceText != null) {
                    balanceText.setText(getString(R.string.scr2_pay_code_balance, BalanceMasker.formatBalance(data.getUsableamount())));
                }
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears the view down, matching the registration made in
        // initView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(consumeReceiver);
        super.onDestroyView();
    }
}

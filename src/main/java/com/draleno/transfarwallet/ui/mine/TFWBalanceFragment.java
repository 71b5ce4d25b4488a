/*
 * Shows the wallet balance with a show/hide toggle and hands every tap to the presenter. The
 * presenter then calls back into this view to open the deposit page or the cash-out page, or to
 * show a dialog asking the user to add a bank card. The balance text is read from the shared
 * AccountState.balance each time, not from a copy kept here. A "third_msg" text is shown as a
 * toast, whether it arrives in the fragment arguments or in a later intent.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.mvp.balance.BalanceContract;
import com.draleno.transfarwallet.mvp.balance.BalancePresenterImpl;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.cash.TFWCashFragment;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;

/**
 * 功能作用:钱包余额页, 余额显示/隐藏, 进入充值与提现
 **/
public class TFWBalanceFragment extends TFBaseActivityFragment<BalancePresenterImpl>
        implements BalanceContract.BalanceView, View.OnClickListener {

    private TextView tvBalance;
    private ImageView ivVisible;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fragment_balance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.scr1_balance_title);
        tvBalance = (TextView) findViewById(R.id.scr1_tv_balance);
        ivVisible = (ImageView) findViewById(R.id.iv_visible);
        // All three clickable views share this listener, and onClick passes the view straight to
        // the presenter, so the presenter picks the action by view id.
        ivVisible.setOnClickListener(this);
        findViewById(R.id.rl_cash).setOnClickListener(this);
        findViewById(R.id.rl_deposit).setOnClickListener(this);
        // Arguments can be null when the fragment was opened without any; showThirdMsg accepts
        // null.
        showThirdMsg(getArguments());
    }

    /** 绑卡渠道页验证后回到本页(CommonWebViewActivity), 带回的结果提示 */
    @Override
    protected void onNewIntent(Intent intent) {
        showThirdMsg(intent.getExtras());
    }

    private void showThirdMsg(Bundle args) {
        // A missing bundle, a missing key or an empty string all show no toast.
        if (args != null && !TextUtils.isEmpty(args.getString("third_msg"))) {
            ToastUtil.show(args.getString("third_msg"));
        }
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    public void showCheckBankcardDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.scr1_balance_need_card)
                .setNegativeButton(R.string.scr1_cancel, null)
                .setPositiveButton(R.string.scr1_balance_add_card, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "from" extra passes this fragment's name to the card page.
                        startActivity(new Intent(getActivity(), AddBankCardActivity.class)
                                .putExtra("from", "TFWBalanceFragment"));
                    }
                }).show();
    }

    @Override
    public void startDepositFragment() {
        startActivity(new Intent(getActivity(), DepositActivity.class));
    }

    @Override
    public void startCashFragment() {
        ActivityLauncher.launchForResult(0, this, TFWCashFragment.class);
    }

    @Override
    public void showHideBalance(boolean visible) {
        // A null balance is shown as "0.00", so the masker never gets null. The icon's selected
        // state follows visible, so its drawable can switch with the text.
        String balance = AccountState.balance == null ? "0.00" : AccountState.balance;
        tvBalance.setText(visible ? balance : BalanceMasker.mask(balance));
        ivVisible.setSelected(visible);
    }
}

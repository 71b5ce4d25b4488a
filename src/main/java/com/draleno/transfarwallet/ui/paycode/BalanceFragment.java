/*
 * Shows the account holder's name and usable balance for an enterprise account. Data comes from
 * the model in the arguments when there is one, and otherwise from queryAccountInfo. The refresh
 * button repeats that query. The fragment is its own SimpleCallback, so each query result goes
 * through onSuccess into show, and each failure becomes a toast.
 */
package com.draleno.transfarwallet.ui.paycode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;

/**
 * 企业账户的付款页: 企业账户不能用付款码, 这里显示账户可用余额, 可刷新
 */
public class BalanceFragment extends BaseFragment implements SimpleCallback {

    private TextView balanceText;
    private TextView nameText;

    /**
     * Stores the account model as a Serializable argument, so it stays with the fragment's
     * arguments when the fragment is recreated.
     */
    public static Fragment getNewInstance(TFWAccountInofrResponseModel accountInfo) {
        BalanceFragment fragment = new BalanceFragment();
        Bundle args = new Bundle();
        args.putSerializable("accountInfo", accountInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_code_balance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        balanceText = (TextView) findViewById(R.id.tv_pay_balance_amount);
        nameText = (TextView) findViewById(R.id.tv_pay_balance_name);
        findViewById(R.id.btn_pay_balance_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is passed both as the request owner and as the callback.
                WalletApi.getInstance().queryAccountInfo(BalanceFragment.this, "2", BalanceFragment.this);
            }
        });
        // Missing arguments and arguments without the model both lead to a network query.
        TFWAccountInofrResponseModel accountInfo = getArguments() == null ? null
                : (TFWAccountInofrResponseModel) getArguments().getSerializable("accountInfo");
        if (accountInfo != null) {
            show(accountInfo.getData());
        } else {
            WalletApi.getInstance().queryAccountInfo(this, "2", this);
        }
    }

    private void show(TFWAccountInofrResponseModel.AccountInofrResult data) {
        // A response without data leaves both text views unchanged.
        if (data == null) {
            return;
        }
        nameText.setText(data.getRealname());
        balanceText.setText(BalanceMasker.formatBalance(data.getUsableamount()));
    }

    @Override
    public void onSuccess(int resultCode, BaseResponseModel result) {
        // The cast relies on queryAccountInfo being the only request sent with this callback.
        show(((TFWAccountInofrResponseModel) result).getData());
    }

    @Override
    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
        ToastUtil.showToast(errorMsg);
    }
}

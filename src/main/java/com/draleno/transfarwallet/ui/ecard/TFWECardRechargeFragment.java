/*
 * Lets the user redeem an e-card by card number and card password. When the view is created, it
 * asks the presenter for the remaining rechargeable amount, which is shown through refreshView.
 * Tapping the button checks both fields and hands them to the presenter's recharge2;
 * rechargeSuccess then toasts and closes the hosting activity.
 */
package com.draleno.transfarwallet.ui.ecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.bradeno.library.view.LayoutLoadingView;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.transfarwallet.mvp.ecard.ECardRechargeContract;
import com.draleno.transfarwallet.mvp.ecard.ECardRechargePresenterImpl;

/**
 * 功能作用: 电子卡充值, 输入卡号(金额)与卡密充值
 **/
public class TFWECardRechargeFragment extends TFBaseActivityFragment<ECardRechargePresenterImpl>
        implements ECardRechargeContract.ECardRechargeView, View.OnClickListener {

    private LayoutLoadingView loadingView;
    private TextView tvRemain;
    private EditText editCardNo;
    private EditText editPassword;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fragment_ecard_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.scr1_ecard_recharge_title);
        loadingView = (LayoutLoadingView) findViewById(R.id.scr1_ecard_recharge_loading);
        tvRemain = (TextView) findViewById(R.id.scr1_tv_ecard_remain);
        editCardNo = (EditText) findViewById(R.id.scr1_edit_ecard_no);
        editPassword = (EditText) findViewById(R.id.scr1_edit_ecard_password);
        findViewById(R.id.scr1_btn_ecard_do_recharge).setOnClickListener(this);
        findViewById(R.id.scr1_tv_ecard_recharge_help).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 进入页面先查询剩余可充值额度
        mPresenter.loadRemainAmount(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr1_btn_ecard_do_recharge) {
            recharge();
        } else if (v.getId() == R.id.scr1_tv_ecard_recharge_help) {
            showHelp();
        }
    }

    @Override
    public void showContent() {
        loadingView.showContent();
    }

    @Override
    public void showLoing() {
        loadingView.showLoading();
    }

    @Override
    public void recharge() {
        String cardNo = editCardNo.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces is rejected here without a
        // network call.
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.scr1_ecard_input_hint));
            return;
        }
        // Only success comes back to this class, through rechargeSuccess, which ends the page.
        mPresenter.recharge2(this, cardNo, password);
    }

    @Override
    public void rechargeSuccess() {
        ToastUtil.show(getString(R.string.scr1_ecard_recharge_success));
        // Closing the activity returns to the previous screen; if that is the balance page, its
        // onResume reloads the balance.
        finishActivity();
    }

    @Override
    public void showHelp() {
        // Uses the same H5 explanation page as the balance page's help link.
        CommonWebViewActivity.show(getActivity(), false, H5Urls.explainUrl);
    }

    @Override
    public void refreshView(String amonut) {
        // The amount fills a placeholder in the scr1_ecard_remain format string.
        tvRemain.setText(getString(R.string.scr1_ecard_remain, amonut));
    }
}

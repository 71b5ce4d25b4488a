/*
 * Shows the e-card balance and links to recharge, usage records and a help web page. The presenter
 * fills the balance through refreshView each time the page resumes. lockCardNo is set through
 * setLockCardNo and stays "" until then; it is handed to the record page under KEY_CARD_NO.
 */
package com.draleno.transfarwallet.ui.ecard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.mvp.ecard.ECardBalanceContract;
import com.draleno.transfarwallet.mvp.ecard.ECardBalancePresenterImpl;

/**
 * 功能作用: 电子卡(充值卡)余额页, 可进入充值与使用记录
 **/
public class TFWECardFragment extends TFBaseActivityFragment<ECardBalancePresenterImpl>
        implements ECardBalanceContract.ECardBalanceView, View.OnClickListener {

    /**
     * Bundle key shared with TFWECardRecordFragment, which reads the card number back with a ""
     * default.
     */
    public static final String KEY_CARD_NO = "cardno";

    private LayoutLoadingView loadingView;
    private TextView tvBalance;
    /**
     * Never null: the setter maps null to "", so the record page always gets a string.
     */
    private String lockCardNo = "";

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fragment_ecard;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.scr1_ecard_title);
        loadingView = (LayoutLoadingView) findViewById(R.id.scr1_ecard_loading);
        tvBalance = (TextView) findViewById(R.id.scr1_tv_ecard_balance);
        findViewById(R.id.scr1_btn_ecard_recharge).setOnClickListener(this);
        findViewById(R.id.scr1_tv_ecard_record).setOnClickListener(this);
        findViewById(R.id.scr1_tv_ecard_help).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页(如充值后)重新查询余额
        mPresenter.loadBalance(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr1_btn_ecard_recharge) {
            showRecharge();
        } else if (id == R.id.scr1_tv_ecard_record) {
            // Passes whatever card number is known at tap time, or "" if nothing has called
            // setLockCardNo yet.
            showRecord(lockCardNo);
        } else if (id == R.id.scr1_tv_ecard_help) {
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
    public void showRecharge() {
        // No arguments are passed; the recharge page loads its own remaining amount.
        ActivityLauncher.launch(this, TFWECardRechargeFragment.class);
    }

    @Override
    public void showHelp() {
        // 电子卡说明为H5页面
        CommonWebViewActivity.show(getActivity(), false, H5Urls.explainUrl);
    }

    /** 余额查询返回的电子卡卡号, 查看使用记录时带上 */
    public void setLockCardNo(String lockCardNo) {
        this.lockCardNo = lockCardNo == null ? "" : lockCardNo;
    }

    @Override
    public void showRecord(String lockCardNo) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CARD_NO, lockCardNo);
        ActivityLauncher.launch(this, TFWECardRecordFragment.class, bundle);
    }

    @Override
    public void refreshView(String amonut) {
        // The amount string is shown as received, with no formatting here.
        tvBalance.setText(amonut);
    }
}

package com.draleno.transfarwallet.ui.paycode;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 付款码页面, 内容为 TFWQRCodeFragment
 */
public class PayCodeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_code;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_pay_code_title));
        showFragmentNotBack(new TFWQRCodeFragment());
    }
}

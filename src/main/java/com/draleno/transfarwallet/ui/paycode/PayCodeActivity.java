/*
 * Hosts TFWQRCodeFragment under the pay-code title, using BaseActivity's showFragmentNotBack.
 */
package com.draleno.transfarwallet.ui.paycode;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 付款码页面: BaseActivity 的标题栏与 content_frame, 内容为 TFWQRCodeFragment
 */
public class PayCodeActivity extends BaseActivity {

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_pay_code_title));
        showFragmentNotBack(new TFWQRCodeFragment());
    }
}

/*
 * Exit confirmation shown after the user declines the protocol. "No" dismisses only this dialog,
 * so the consent dialog is still open underneath; "Yes" exits the app through WalletApplication.
 */
package com.draleno.transfarwallet.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;

/**
 * Description: app协议不同意，退出app提示弹窗
 *
 */

public class TFWExitAppHintDialog extends TFWBaseDialogFragment {


    @Override
    public int getLayoutId() {
        return R.layout.tfw_dialog_exit_app;
    }

    /**
     * Nothing to set up; the layout alone defines the content.
     */
    @Override
    public void initView(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, with the same title-less style as the consent dialog.
        this.setStyle(STYLE_NO_TITLE, R.style.DefaultAlertDialogStyle);
    }

    @OnClick({R.id.tvNo, R.id.tvYes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNo:
                dismissAllowingStateLoss();
                break;
            case R.id.tvYes:
                WalletApplication.instance().exitApp(true);
                break;
        }
    }
}

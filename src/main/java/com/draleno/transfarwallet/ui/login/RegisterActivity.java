/*
 * Registration screen that hosts RegisterFragment and opens the protocol dialog as soon as it
 * starts; agreeing in the dialog checks the fragment's checkbox.
 */
package com.draleno.transfarwallet.ui.login;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * The same dialog instance is reopened by showDia, so agreeing there reaches the same
     * listener.
     */
    private TFWRegisterProtocolDialog TFWRegisterProtocolDialog;

    @Override
    public void initView() {
        setTitle(getString(R.string.register));
        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        final RegisterFragment fragment = RegisterFragment.newInstance();
        showFragment(fragment);
        TFWRegisterProtocolDialog = new TFWRegisterProtocolDialog();
        // The dialog is shown with an empty tag, and the listener is attached right after show.
        TFWRegisterProtocolDialog.show(getSupportFragmentManager(), "");
        TFWRegisterProtocolDialog.setAgreedListener(new TFWRegisterProtocolDialog.AgreedListener() {
            @Override
            public void onAgreed() {
                fragment.setCBChecked();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base2;
    }

    @Override
    public void onBackPressed() {
        // With one back-stack entry left, back closes the activity; otherwise the register title
        // is restored and the top fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            setTitle(getString(R.string.register));
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void showDia(){
        TFWRegisterProtocolDialog.show(getSupportFragmentManager(), "");
    }
}

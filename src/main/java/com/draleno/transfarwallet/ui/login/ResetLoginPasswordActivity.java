/*
 * Hosts the login password recovery flow, opening it at ResetAccountFragment with the caller's
 * "account" extra, which is null if the caller sent none.
 */
package com.draleno.transfarwallet.ui.login;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 找回登录密码: 先输入手机号(ResetAccountFragment), 再验证并设置新密码(ResetCodeFragment)
 */
public class ResetLoginPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_reset_login_password;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_reset_login_password_title));
        // 登录页带入的账号用于预填手机号
        showFragmentNotBack(ResetAccountFragment.newInstance(getIntent().getStringExtra("account")));
    }
}

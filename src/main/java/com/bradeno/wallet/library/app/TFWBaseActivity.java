package com.bradeno.wallet.library.app;

import com.bradeno.library.app.BaseActivity;

/**
 * 钱包Activity基类，即com.bradeno.library.app.BaseActivity
 */
public abstract class TFWBaseActivity extends BaseActivity {
}

/*
 * Shows the installed version name from BalanceMasker.getVersionName in the scr1_about_version
 * text, and runs an update check when the check-update item is tapped.
 */
package com.draleno.transfarwallet.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.bradeno.wallet.library.common.BalanceMasker;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.update.VersionUpdateChecker;

/**
 * 关于: 显示版本号, 手动检查更新
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_about;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_about_title));
        ((TextView) findViewById(R.id.scr1_tv_version)).setText(
                getString(R.string.scr1_about_version, BalanceMasker.getVersionName(this)));
        // This is the only view with a click listener, so onClick needs no id check.
        findViewById(R.id.scr1_tv_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 手动检查: 已是最新版本时也提示
        VersionUpdateChecker.checkUpdate(true, this);
    }
}

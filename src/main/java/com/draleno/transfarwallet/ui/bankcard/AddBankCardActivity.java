/*
 * Hosts the bank-card binding flow. It reads the from and tag extras, shows AddBankCardFragment
 * with them, and keeps the toolbar title in step with the fragment back stack when the user goes
 * back. The fragment reads tag back through getTag.
 */
package com.draleno.transfarwallet.ui.bankcard;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 绑定银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    private String from, mTag;

    public String getTag() {
        return mTag;
    }

    @Override
    public void initView() {
        from = getIntent().getStringExtra("from");
        mTag = getIntent().getStringExtra("tag");

        setTitle(getString(R.string.add_bankcard));

        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        showFragment(AddBankCardFragment.newInstance(from, mTag));
    }

    @Override
    public void onBackPressed() {
        // A count of one means only the first fragment is left, so the whole activity finishes
        // instead of popping.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            // 根据返回后要显示的界面恢复标题
            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                setTitle(getString(R.string.add_bankcard));
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                setTitle(getString(R.string.validate_info2));
            }
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base2;
    }
}

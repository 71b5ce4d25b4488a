/*
 * Hosts card validation for a card chosen elsewhere: startMe puts the BankCardInfo into the
 * Intent, and initView reads it back and shows BankCardValidateFragment with no protocols and no
 * tag. Back closes the activity when at most one fragment is stacked and otherwise pops one step.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.app.Activity;
import android.content.Intent;

import com.bradeno.wallet.library.model.BankCardInfo;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 验证已绑定但未认证的银行卡(银行卡列表进入): 承载BankCardValidateFragment, 结果回到银行卡列表
 */
public class BankCardValidateActivity extends BaseActivity {

    /**
     * The extra key must match the one initView reads, and BankCardInfo travels as a Serializable.
     */
    public static void startMe(Activity activity, BankCardInfo cardInfo) {
        activity.startActivity(new Intent(activity, BankCardValidateActivity.class)
                .putExtra("BankCardInfo", cardInfo));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.validate_info2));
        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        // With null protocols the fragment draws no protocol links; if the extra is missing the
        // card is null and the fragment's next button does nothing.
        showFragment(BankCardValidateFragment.newInstance(
                (BankCardInfo) getIntent().getSerializableExtra("BankCardInfo"), null,
                "BankCardListActivity", null));
    }

    @Override
    public void onBackPressed() {
        // 只剩验证页时返回即关闭界面, 否则回到上一步
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base2;
    }
}

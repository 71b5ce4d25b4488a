/*
 * Hosts the transfer flow, with intent extras choosing between two modes: paying a known party
 * opens the detail screen directly with isForPay true, while a plain transfer starts at the
 * account entry screen. The toolbar's right text opens the limit instructions page and starts
 * hidden. Back navigation finishes the activity on the first screen and hides that text again when
 * returning to it.
 */
package com.draleno.transfarwallet.ui.transfer;

import android.view.View;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.model.entity.PartyInfo;

/**
 * 转账
 */
public class TransferActivity extends BaseActivity {

    private PartyInfo partyInfo;
    public boolean isForPay = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base2;
    }

    @Override
    public void initView() {
        partyInfo = (PartyInfo) getIntent().getSerializableExtra("partyInfo");
        isForPay = getIntent().getBooleanExtra("isForPay", false);
        if (isForPay) {
            setTitle(getString(R.string.mypaycode));
            showFragment(TransferDetailFragment.newInstance(partyInfo, true));
        } else {
            setTitle(getString(R.string.transfer));
            showFragment(TFWBradenoFragment.newInstance());
        }
        setRightTv(getString(R.string.limit_instruction));
        setRightTvVisible(View.GONE);
        setToolbarClickListener(new BaseActivity.ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The user token is appended directly to the limit page URL.
                CommonWebViewActivity.show(TransferActivity.this, false, H5Urls.accountsLimitedUrl + UserPrefs.getToken());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a single back-stack entry the activity finishes instead of popping that entry.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            this.finish();
        } else {
            // At two entries the pop returns to the first screen, so the keyboard is closed and
            // the limit link hidden again.
            if (this.getSupportFragmentManager().getBackStackEntryCount() == 2) {
                if (findViewById(R.id.content_frame) != null) {
                    hideSoftInput(findViewById(R.id.content_frame).getWindowToken());
                }
                setRightTvVisible(View.GONE);
            }
            super.onBackPressed();
        }
    }
}

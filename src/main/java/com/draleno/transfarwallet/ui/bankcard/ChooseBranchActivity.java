/*
 * Lets the user pick a bank branch and returns it to the caller as the string extra "branch" with
 * RESULT_OK. The list fragment is built from the caller's "province", "city" and "bankname"
 * extras. The toolbar's right-hand confirm text starts hidden and acts only while the manual entry
 * fragment is in content_frame, whose trimmed text becomes the result.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 选择开户支行(BaseActivity 的 content_frame 中切换两个 fragment): 按省、市、银行查询支行列表(ChooseBranchFargment); 查不到时手动填写(ChooseBranchCustomFragment),
 * 右上角"确定"返回填写的支行; 选中的支行以 extra "branch" 返回
 */
public class ChooseBranchActivity extends BaseActivity {

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_choose_branch_title));
        setRightTv(getString(R.string.scr2_confirm));
        // Starts hidden; while the list fragment is current, onRightClick does nothing.
        setRightTvVisible(View.GONE);
        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (current instanceof ChooseBranchCustomFragment) {
                    String branch = ((ChooseBranchCustomFragment) current).getBranchName();
                    // getBranchName trims its text, so blank input counts as empty; the page then
                    // stays open with a toast instead of returning an empty branch.
                    if (TextUtils.isEmpty(branch)) {
                        ToastUtil.showToast(getString(R.string.scr2_choose_branch_empty));
                        return;
                    }
                    setResult(Activity.RESULT_OK, new Intent().putExtra("branch", branch));
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        showFragmentNotBack(ChooseBranchFargment.newInstance(intent.getStringExtra("province"),
                intent.getStringExtra("city"), intent.getStringExtra("bankname")));
    }

    @Override
    public void onBackPressed() {
        // 从手动填写返回支行列表时收起"确定"
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setRightTvVisible(View.GONE);
        }
        super.onBackPressed();
    }
}

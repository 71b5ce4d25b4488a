/*
 * Holds the free-text branch name the user types when the list has no match; the hosting activity
 * reads it through getBranchName when confirm is tapped.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.os.Bundle;
import android.widget.EditText;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseFragment;

/**
 * 手动填写开户支行(列表中查不到时), 由 ChooseBranchActivity 右上角"确定"取走
 */
public class ChooseBranchCustomFragment extends BaseFragment {

    private EditText branchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_branch_custom;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        branchEdit = (EditText) findViewById(R.id.edit_branch_custom);
        branchEdit.requestFocus();
    }

    public String getBranchName() {
        // Returns "" if called before initView, and trims spaces so that blank input counts as
        // empty.
        return branchEdit == null ? "" : branchEdit.getText().toString().trim();
    }
}

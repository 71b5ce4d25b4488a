/*
 * Single-field feedback form. The submit button trims the text, rejects it when empty, and
 * otherwise posts it through WalletApi.feedback. The screen closes on success and stays open with
 * the server's message on failure.
 */
package com.draleno.transfarwallet.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 意见反馈: 提交用户的建议
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText suggestionEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_feedback;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_feedback_title));
        suggestionEdit = (EditText) findViewById(R.id.scr1_edit_suggestion);
        findViewById(R.id.scr1_btn_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button gets this listener, so every click here is a submit. Trimming
        // makes whitespace-only input count as empty, so "   " fails the check below.
        String suggestion = suggestionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtil.show(getString(R.string.scr1_feedback_empty));
            return;
        }
        WalletApi.getInstance().feedback(this, suggestion, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                ToastUtil.show(getString(R.string.scr1_feedback_success));
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}

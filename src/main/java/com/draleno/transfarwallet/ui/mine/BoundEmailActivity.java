/*
 * Lets the user type an email address and submit it with status "ACTIVE" through
 * AccountService.sendBindingEmail, after a check that the field is not empty. On success it sets
 * the "boundEmailRequested" flag in StaticPrefs and shows a dialog whose confirm button returns
 * RESULT_OK and closes the screen. On failure it shows the server message as a toast. A text
 * watcher and a focus listener together keep the clear button visible only while the field has
 * text, and the clear button empties and refocuses the field.
 */
package com.draleno.transfarwallet.ui.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

public class BoundEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView only after the toolbar listener is registered; that listener reads it
     * only when clicked, so it is set by then.
     */
    private EditText emailEdit;
    private ImageView clearBtn;

    /**
     * 绑定邮箱
     *
     * @param mailAddress 邮箱地址
     * @param status      绑定状态
     */
    private void bindEmail(final String mailAddress, final String status) {
        // Both callbacks close the progress indicator. The success path records the request before
        // showing the dialog, so the flag is set even if the user never confirms.
        AccountService.getInstance().sendBindingEmail(this, mailAddress, status, new SimpleCallback() {
            @Override
            public void onSuccess(int urlTye, final BaseResponseModel model) {
                hideProgress();
                //发送邮箱验证请求成功
                StaticPrefs.putBoolean("boundEmailRequested", true);
                showDialog();
            }

            @Override
            public void onFail(int httpcode, String code, String errormsg, BaseResponseModel model) {
                ToastUtil.show(errormsg);
                hideProgress();
            }
        });

    }

    private void showDialog() {
        // The left button runs no code. Only the right button sets RESULT_OK and finishes, so the
        // caller sees success only after the user confirms.
        DialogUtil.showBaseDialog(this, getString(R.string.bound_email_success), getString(R.string.cancel), getString(R.string.confirm2), new DialogUtil.DialogListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.bound_email));
        setRightTv(getString(R.string.save));
        setRightTvColor(getResources().getColor(R.color.blue_second));

        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The emptiness check uses the raw text, while the value sent is the trimmed text.
                if (TextUtils.isEmpty(emailEdit.getText().toString())) {
                    ToastUtil.show("输入不能为空");
                    return;
                }
                bindEmail(emailEdit.getText().toString().trim(), "ACTIVE");
            }
        });

        emailEdit = (EditText) findViewById(R.id.edit_email);
        clearBtn = (ImageView) findViewById(R.id.button_clear);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space in the layout while it is
                // hidden.
                if (!s.toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the button even when text remains; on gaining focus it
                // reappears only if the field is non-empty.
                if (hasFocus && !emailEdit.getText().toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftbtn:
                onBackPressed();
                break;
            // Same emptiness check and submit as the toolbar's right-click handler.
            case R.id.bar_righttv:
                if (TextUtils.isEmpty(emailEdit.getText().toString())) {
                    ToastUtil.show("输入不能为空");
                    return;
                }
                bindEmail(emailEdit.getText().toString().trim(), "ACTIVE");
                break;
            case R.id.button_clear:
                // Clearing fires afterTextChanged, which hides the button; requestFocus keeps the
                // cursor in the field for new input.
                emailEdit.setText("");
                emailEdit.requestFocus();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_email;
    }

}

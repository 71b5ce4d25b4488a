/*
 * Lets the user change the login password through two PassGuardEdit fields, then logs out and
 * returns to the login screen. Typing in either field toggles that field's clear icon and reruns
 * checkInput. Tapping finish reads each field's getRSAAESCiphertext value and calls
 * changePassword. On success, exitLogin logs out, clears the session, finishes the tracked
 * activities, disconnects MQTT and opens LoginActivity.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.passguard.PassGuardEdit;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.PswKeyBoardUtil;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.business.api.MqttManager;
import com.bradeno.library.BradenoApplication;
import com.bradeno.library.statusbar.NetworkUtil;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.AccountState;

public class ModifyLoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    private PassGuardEdit oldpasswordEdit;
    private PassGuardEdit newpasswordEdit;
    private ImageView clearBtn1;
    private ImageView clearBtn2;
    private Button finishBtn;
    /**
     * Both are filled only on finish taps and overwritten on each one; nothing else in the class
     * reads them.
     */
    private String oldPassword;
    private String newPassword;

    static {           //指定加载的so文件
        // Runs once, when the class is initialized, before any instance inflates its layout with
        // the PassGuardEdit fields.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.modify_loginpassword));
        // The left toolbar button goes through onBackPressed; the right button has no action.
        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        oldpasswordEdit = (PassGuardEdit) findViewById(R.id.edit_password1);
        newpasswordEdit = (PassGuardEdit) findViewById(R.id.edit_password2);
        clearBtn1 = (ImageView) findViewById(R.id.btn_clear);
        clearBtn2 = (ImageView) findViewById(R.id.btn_clear2);
        finishBtn = (Button) findViewById(R.id.btn_next);

        oldpasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text shows the clear icon, and the focus listener below also shows or hides it.
                // Whichever event comes last wins, so losing focus hides the icon even when the
                // field still has text.
                if (s != null && s.length() > 0) {
                    clearBtn1.setVisibility(View.VISIBLE);
                } else {
                    clearBtn1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of either field, so the finish button tracks both lengths.
                checkInput();
            }
        });
        oldpasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearBtn1.setVisibility(View.VISIBLE);
                } else {
                    clearBtn1.setVisibility(View.INVISIBLE);
                }
            }
        });
        newpasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    clearBtn2.setVisibility(View.VISIBLE);
                } else {
                    clearBtn2.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        newpasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearBtn2.setVisibility(View.VISIBLE);
                } else {
                    clearBtn2.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearBtn1.setOnClickListener(this);
        clearBtn2.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        PswKeyBoardUtil.initPassGuardEdit(newpasswordEdit);
        PswKeyBoardUtil.initPassGuardEdit(oldpasswordEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear: {
                // Calls d() on the field, then returns focus to it so typing can resume at once.
                oldpasswordEdit.d();
                oldpasswordEdit.requestFocus();
                break;
            }
            case R.id.btn_clear2: {
                newpasswordEdit.d();
                newpasswordEdit.requestFocus();
                break;
            }
            case R.id.btn_next: {
                // Both values are passed to changePassword exactly as read. The button only
                // becomes enabled once checkInput has seen input in both fields.
                oldPassword = oldpasswordEdit.getRSAAESCiphertext();
                newPassword = newpasswordEdit.getRSAAESCiphertext();
                changePassword(oldPassword, newPassword);
                break;
            }
            default:
                break;
        }
    }

    private void changePassword(String oldpass, String newpass) {
        // On success this progress indicator stays up, because exitLogin shows its own and hides
        // it only after the logout answers.
        showProgress(getString(R.string.loading));
        WalletApi.getInstance().changePassword(oldpass, newpass, this, new SimpleCallback() {
            @Override
            public void onSuccess(int i, BaseResponseModel baseResponseModel) {
                ToastUtil.show("修改登录密码成功");
                exitLogin();
            }

            @Override
            public void onFail(int i, String s, String s1, BaseResponseModel baseResponseModel) {
                hideProgress();
                // Shows the third callback argument as the message, and the user stays on the form
                // with both fields as they were.
                ToastUtil.show(s1);
            }
        });

    }

    private void checkInput() {
        int pwdlen1 = oldpasswordEdit.getLength();
        int pwdlen2 = newpasswordEdit.getLength();
        // For example, an old length of 6 and a new length of 0 keep the button disabled; any
        // length of at least 1 in both fields enables it.
        if (pwdlen1 > 0 && pwdlen2 > 0) {
            finishBtn.setEnabled(true);
        } else {
            finishBtn.setEnabled(false);
        }
    }


    /**
     * 退出登录
     */
    private void exitLogin() {
        showProgress(getString(R.string.loading));
        AccountService.getInstance().logout(ModifyLoginPasswordActivity.this, new SimpleCallback() {
            @Override
            public void onSuccess(int i, BaseResponseModel baseResponseModel) {
                hideProgress();
                // The session is cleared first. Then the tracked activities are finished and MQTT
                // is disconnected, and the login screen is started last.
                UserPrefs.clearUserSession(ModifyLoginPasswordActivity.this);
                //关闭所有页面
                BradenoApplication.getApplication().getActivityStackManager().finishAllActivities();
                MqttManager.getInstance().disconnect();
                startActivity(new Intent(ModifyLoginPasswordActivity.this, LoginActivity.class));
                AccountState.message = "";
            }

            @Override
            public void onFail(int i, String s, String s1, BaseResponseModel baseResponseModel) {
                hideProgress();
                // A failed logout comes after the password change already succeeded. The user
                // stays on this page and sees only a toast.
                ToastUtil.show("退出登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When onStop finds the app in the background, both fields get the same d() call that the
        // clear buttons use.
        if (NetworkUtil.isAppInBackground(this)) {
            oldpasswordEdit.d();
            newpasswordEdit.d();
        }
    }

}

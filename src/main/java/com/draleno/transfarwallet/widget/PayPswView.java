/*
 * A LinearLayout payment-password panel built from layout_paypsw, holding a PassGuardEdit, a
 * confirm button, a clear button and a close button. The text watcher enables confirm only once
 * six non-space characters are present, and the clear button resets the input. initPassGuard
 * configures the edit and installs a keyboard callback that broadcasts the local action
 * "inputcompleted" once at least six characters were entered. On its first run it also raises the
 * panel's bottom margin by the keyboard height plus a small gap. Callers attach close and confirm
 * handlers and read the result through getPSWText or getRSA.
 */
package com.draleno.transfarwallet.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;
import cn.passguard.j;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.R;
import com.draleno.android.utils.DensityUtils;

public class PayPswView extends LinearLayout {

    static {
        System.loadLibrary("PassGuard");
    }

    private PassGuardEdit passwordEdit;
    private TextView confirmButton;
    private ImageView clearButton, closeButton;

    /**
     * Nothing is inflated here, so every child field stays null for instances built this way.
     */
    public PayPswView(Context context) {
        super(context);
    }

    /**
     * 输入密码的基底view原有的基础高度
     */
    private int baseBottomMargin = 0;

    public PayPswView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_paypsw, this);
        passwordEdit = (PassGuardEdit) findViewById(R.id.edit_paypassword);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        clearButton = (ImageView) findViewById(R.id.button_password_clear);
        closeButton = (ImageView) findViewById(R.id.btn_pay_close);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button shows only while the field is focused and holds any text, spaces
                // included.
                clearButton.setVisibility(passwordEdit.isFocused() && s.length() > 0 ? VISIBLE : GONE);
                // Spaces are stripped before the test: "12 345" counts as 5 and leaves confirm
                // disabled, while "123456" enables it.
                String psw = s.toString().replace(" ", "");
                if (psw.length() >= 6) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The new focus flag is used, so the button hides when focus leaves even if text
                // remains.
                clearButton.setVisibility(passwordEdit.getText().length() > 0 && hasFocus ? VISIBLE : GONE);
            }
        });
        passwordEdit.setWatchOutside(true);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button and outside callers share the same reset steps through
                // resetInput.
                resetInput();
            }
        });
    }

    /**
     * 请在使用之前，初始化你的keyboard
     */
    public void initPassGuard(String license, final Context context) {

        // The same setup as the other password views: license, encryption, a 20-character cap and
        // the cipher and public key strings.
        PassGuardEdit.setLicense(license);
        passwordEdit.setEncrypt(true);
        passwordEdit.setMaxLength(20);
        passwordEdit.setButtonPress(false);
        passwordEdit.setCipherKey("e1eaefff2b0db057ead93db2a5259b52");
        passwordEdit.setPublicKey("30818902818100db4749cb8fa0818fee039d28bacd4fe987d846566030de0f25df4d46954d5eb1e502e88ef3180a174e88002be796462151208fa1921543803a1d4c952e1651430d3fa5b1fd9505b08baf8af372984f673ca5ac2d1862b082241e4a348d420fb4bc3e3edf0e895c8ad6dbf8d4019dad3a25a0938e797890cf512b692c523e4ed478be543fa2");
        // The anonymous object implements the three callbacks of j; only donefinish has a body.
        j keyboardListener = new j() {

            @Override
            public void donefinish() {
                // The check uses the edit's own getLength rather than the watcher's space-stripped
                // text; below six a toast is shown and no broadcast is sent.
                if (passwordEdit.getLength() < 6) {
                    ToastUtil.showMessage("密码长度不能低于6位");
                    return;
                }
                //输入完成，发送自定义广播action
                Intent intent = new Intent("inputcompleted");
                // The intent carries no extras, so receivers registered with LocalBroadcastManager
                // for "inputcompleted" must read the password back through getPSWText or getRSA.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void dosubmit2() {

            }

            @Override
            public void doActionFunction() {

            }
        };
        passwordEdit.setKeyBoardShowAction(keyboardListener);
        passwordEdit.f();
        passwordEdit.a();
        // This block runs only while baseBottomMargin is 0. The first call records the layout's
        // original bottom margin there, and a nonzero original value stops later calls from adding
        // the offset again. The cast requires a LinearLayout parent that has already assigned
        // layout params.
        if (baseBottomMargin == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            baseBottomMargin = layoutParams.bottomMargin;
            FileLogger.error("height", passwordEdit.getKeyboardHeight() + "");
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            // One manufacturer and model pair gets a 28dp gap and every other device 30dp. For
            // example, with a 600 px keyboard and dpToPx giving 84 and 90 px, the margin grows by
            // 684 px on that model and 690 px elsewhere.
            if (manufacturer.equals("samsung") && model.contains("SM-G9500")) {
                //三星 SM-G9500 机型
                layoutParams.bottomMargin += passwordEdit.getKeyboardHeight() + DensityUtils.dpToPx(getContext(), 28F);
            } else {
                layoutParams.bottomMargin += passwordEdit.getKeyboardHeight() + DensityUtils.dpToPx(getContext(), 30F);
            }
            // The new margin takes effect only once the params are applied again through
            // setLayoutParams.
            setLayoutParams(layoutParams);
        }
    }

    public void clearPassword() {
        // This calls b(), whereas resetInput and the clear button call d().
        passwordEdit.b();
    }

    public int getPSWLength() {
        // This is the same edit length that donefinish compares against 6.
        return passwordEdit.getLength();
    }

    public String getPSWText() {
        return passwordEdit.getMD5();
    }

    public String getRSA() {
        return passwordEdit.getRSAAESCiphertext();
    }

    public void setCloseClickListener(OnClickListener listener) {
        // A null listener is ignored rather than clearing one that is already set.
        if (listener == null) {
            return;
        }
        closeButton.setOnClickListener(listener);
    }

    public void resetInput() {
        // d() runs, focus returns to the edit, then a() runs; the clear button goes through this
        // same method.
        passwordEdit.d();
        passwordEdit.requestFocus();
        passwordEdit.a();
    }

    public void setConfirmClickListener(OnClickListener clickListener) {
        // As with the close button, null is ignored and any existing listener stays.
        if (clickListener == null) {
            return;
        }
        confirmButton.setOnClickListener(clickListener);
    }
}

/*
 * A FrameLayout version of the PassGuardEdit password field, inflated from ui_paypassword_edit,
 * with a clear button and a length check. After each edit the text watcher strips spaces and shows
 * the clear button only while focused with text. It then tells the LengthCheckListener whether at
 * least six characters remain. Callers set that listener through setOnItemClickListener and run
 * initPassGuard. They can then change the hint or maximum length and read the password through
 * getPSWText or getRSA.
 */
package com.draleno.transfarwallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.passguard.PassGuardEdit;

import com.draleno.transfarwallet.R;

public class PayPswFramLayout extends FrameLayout implements View.OnClickListener {

    static {
        System.loadLibrary("PassGuard");
    }

    private PassGuardEdit passwordEdit;
    private ImageView clearButton;

    /**
     * No layout is inflated here, so passwordEdit and clearButton stay null for instances built
     * this way.
     */
    public PayPswFramLayout(Context context) {
        super(context);
    }

    /**
     * Called from the text watcher on every edit, so it has to be assigned before the user types.
     */
    private LengthCheckListener lengthListener;

    public PayPswFramLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.ui_paypassword_edit, this);
        passwordEdit = (PassGuardEdit) findViewById(R.id.edit_paypassword);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before counting: "12 34 5" becomes "12345", length 5, so the
                // check reports false.
                String psw = s.toString().replace(" ", "");
                // This uses the raw length, so a field holding only spaces still shows the clear
                // button.
                clearButton.setVisibility(passwordEdit.isFocused() && s.length() > 0 ? VISIBLE : GONE);
                // Six is the threshold: "123456" reports true and "12345" reports false.
                if (psw.length() >= 6) {
                    lengthListener.onLengthChecked(true);
                } else {
                    lengthListener.onLengthChecked(false);
                }
            }
        });
        passwordEdit.setWatchOutside(true);
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearButton.setVisibility(passwordEdit.getText().length() > 0 && hasFocus ? VISIBLE : GONE);
            }
        });
        clearButton.setOnClickListener(this);
    }

    /**
     * 请在使用之前，初始化你的keyboard
     */
    public void initPassGuard(String license) {

        PassGuardEdit.setLicense(license);
        passwordEdit.setEncrypt(true);
        // setMaxLength below calls this same setter with the caller's value, so the order of the
        // two calls matters.
        passwordEdit.setMaxLength(20);
        passwordEdit.setButtonPress(false);
        passwordEdit.setCipherKey("e1eaefff2b0db057ead93db2a5259b52");
        passwordEdit.setPublicKey("30818902818100db4749cb8fa0818fee039d28bacd4fe987d846566030de0f25df4d46954d5eb1e502e88ef3180a174e88002be796462151208fa1921543803a1d4c952e1651430d3fa5b1fd9505b08baf8af372984f673ca5ac2d1862b082241e4a348d420fb4bc3e3edf0e895c8ad6dbf8d4019dad3a25a0938e797890cf512b692c523e4ed478be543fa2");
        passwordEdit.f();
    }

    public void clearInput() {
        passwordEdit.d();
    }

    public String getPSWText() {
        return passwordEdit.getMD5();
    }

    public String getRSA() {
        return passwordEdit.getRSAAESCiphertext();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            // The same d(), requestFocus(), a() order as the other password views.
            passwordEdit.d();
            passwordEdit.requestFocus();
            passwordEdit.a();
        }
    }

    /**
     * The hint is forwarded unchanged to the edit.
     */
    public void setHintText(String hintText) {
        passwordEdit.setHint(hintText);
    }

    /**
     * initPassGuard also calls this setter with 20, so whichever of the two runs later sets the
     * cap the edit last receives.
     */
    public void setMaxLength(int maxLength) {
        passwordEdit.setMaxLength(maxLength);
    }

    /**
     * Despite its name, this sets the length listener used by the text watcher.
     */
    public void setOnItemClickListener(LengthCheckListener listener) {
        this.lengthListener = listener;
    }

    public interface LengthCheckListener {
        void onLengthChecked(boolean isCorrect);
    }

}

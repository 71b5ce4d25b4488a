/*
 * Wraps a PassGuardEdit password field and a clear button in a RelativeLayout inflated from
 * ui_paypassword_base. A text watcher and a focus listener keep the clear button visible only
 * while the field is focused and holds text, and every text change is passed on to the
 * CheckInputListener. Callers run initPassGuard before use. They then read the entry through
 * getPSWText (the edit's getMD5 value), getRSA (its RSA/AES ciphertext) or getPSWPreText (the
 * field's displayed text).
 */
package com.draleno.transfarwallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.passguard.PassGuardEdit;

import com.draleno.transfarwallet.R;

public class PayPswBaseView extends RelativeLayout implements View.OnClickListener {

    static {
        // The native library is loaded once, when the class is first initialised and before any
        // instance is built.
        System.loadLibrary("PassGuard");
    }

    private ImageView clearButton;
    private PassGuardEdit passwordEdit;
    private CheckInputListener checkInputListener;

    /**
     * This constructor inflates nothing, so clearButton and passwordEdit stay null; the attribute
     * constructor below is the one that wires the children.
     */
    public PayPswBaseView(Context context) {
        super(context);
    }

    public PayPswBaseView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.ui_paypassword_base, this);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        passwordEdit = (PassGuardEdit) findViewById(R.id.edit_paypassword);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is called on every edit, clears included, so setCheckInputListener
                // has to run before the user can type.
                checkInputListener.onInputChecked();
                // Both conditions must hold: typing while focused shows the button, and an edit
                // that empties the field (length 0) hides it.
                clearButton.setVisibility(passwordEdit.isFocused() && s.length() > 0 ? VISIBLE : GONE);
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The new focus flag is used rather than isFocused(), so losing focus hides the
                // button even when text remains.
                clearButton.setVisibility(passwordEdit.getText().length() > 0 && hasFocus ? VISIBLE : GONE);
            }
        });
        passwordEdit.setWatchOutside(true);
        clearButton.setOnClickListener(this);
    }

    /**
     * 请在使用之前，初始化你的keyboard
     */
    public void initPassGuard(String license) {

        // The license is set on the class first, then encryption, a 20-character cap and the
        // cipher and public key strings are applied to this edit, with f() called last.
        PassGuardEdit.setLicense(license);
        passwordEdit.setEncrypt(true);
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
        // The value is read from the edit on each call; nothing is cached in this view.
        return passwordEdit.getMD5();
    }

    public String getPSWPreText() {
        // Unlike the two encoded getters, this returns the field's displayed text as a String.
        return passwordEdit.getText().toString();
    }

    public String getRSA() {
        return passwordEdit.getRSAAESCiphertext();
    }

    @Override
    public void onClick(View v) {
        // Only clearButton registers this view as its click listener; the id check keeps any other
        // view from running the reset.
        if (v.getId() == R.id.btn_clear) {
            // d() runs, focus is taken back by the edit, then a() runs, the same order
            // PayPswView.resetInput uses.
            passwordEdit.d();
            passwordEdit.requestFocus();
            passwordEdit.a();
        }
    }

    public interface CheckInputListener {
        void onInputChecked();
    }

    public void setCheckInputListener(CheckInputListener listener) {
        this.checkInputListener = listener;
    }
}

/*
 * Takes the account phone number that starts a login-password reset. newInstance stores the
 * account in a static field, and initView uses it to prefill the input when it is a phone number.
 * Next is enabled only for exactly 11 characters after trimming, and the clear icon follows both
 * the text and focus. Next passes the number to ResetCodeFragment through
 * ResetLoginPasswordActivity.
 */
package com.draleno.transfarwallet.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseFragment;
import com.bradeno.wallet.library.common.BalanceMasker;

public class ResetAccountFragment extends BaseFragment implements View.OnClickListener {
    private EditText accountEdit;
    /**
     * Static, so it is shared by all instances: newInstance writes it before construction and
     * initView reads it.
     */
    private static String accountname;
    private ImageView clearBtn;
    private Button nextBtn;

    public static Fragment newInstance(String account) {
        accountname = account;
        return new ResetAccountFragment();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        accountEdit = (EditText) findViewById(R.id.edit_account);
        clearBtn = (ImageView) findViewById(R.id.button_clear);
        nextBtn = (Button) findViewById(R.id.button_next);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The length is counted after trimming, so "12345678901" enables next, and a
                // ten-character entry or an empty one disables it.
                if (!TextUtils.isEmpty(text) && text.trim().length() == 11) {
                    nextBtn.setEnabled(true);
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    nextBtn.setEnabled(false);
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The clear icon shows only while the field has focus and holds text.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !accountEdit.getText().toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Prefill happens only if isPhoneNumber accepts the stored account. Because setText runs
        // the text watcher, an 11-character prefill enables next at once, and the cursor is placed
        // at the end.
        if (!TextUtils.isEmpty(accountname) && BalanceMasker.isPhoneNumber(accountname)) {
            accountEdit.setText(accountname);
            accountEdit.setSelection(accountname.length());
        }
        clearBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear:
                // Clearing also triggers the watcher, which disables next and hides the icon;
                // focus then returns to the field.
                accountEdit.setText("");
                accountEdit.requestFocus();
                break;
            case R.id.button_next:
                hideSoftInput(accountEdit.getWindowToken());
                String phone = accountEdit.getText().toString();
                // The length is rechecked on click, but the untrimmed text is what goes under
                // "phonenumber". The host must be a ResetLoginPasswordActivity for the cast.
                if (!TextUtils.isEmpty(phone) && phone.trim().length() == 11) {
                    Fragment fragment = new ResetCodeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenumber", phone);
                    fragment.setArguments(bundle);
                    ((ResetLoginPasswordActivity) getActivity()).showFragment(fragment);
                }
                break;
        }
    }
}

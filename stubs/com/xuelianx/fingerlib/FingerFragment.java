package com.xuelianx.fingerlib;

import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the fingerprint library's dialog (com.xuelianx.fingerlib, not published). While
 * shown it listens to FingerprintManager.authenticate: a recognised finger calls
 * onFingerSuccess, the "使用密码" button or an authentication error calls onFingerFallback; in
 * both cases the dialog closes. Under Robolectric, ShadowFingerprintManager.authenticationSucceeds()
 * plays the finger.
 */
public class FingerFragment extends DialogFragment {
    public interface OnFingerListener {
        void onFingerSuccess();

        void onFingerFallback();
    }

    private OnFingerListener listener;
    private CancellationSignal cancellationSignal;

    public void setOnFingerListener(OnFingerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(context);
        hint.setText("请验证指纹");
        layout.addView(hint);
        Button usePassword = new Button(context);
        usePassword.setText("使用密码");
        usePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fallback();
            }
        });
        layout.addView(usePassword);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onFingerSuccess();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                fallback();
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void fallback() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFingerFallback();
        }
    }
}

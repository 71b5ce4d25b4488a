package com.xuelianx.fingerlib;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Stand-in for the fingerprint library's helper (com.xuelianx.fingerlib, not published). It asks
 * the system FingerprintManager whether a sensor exists and fingers are enrolled (under
 * Robolectric: ShadowFingerprintManager). A missing manager or a refused check goes to the error
 * listener and counts as "no".
 */
public class FingerprintHelper {
    public interface ErrorListener {
        void onError(Throwable t);
    }

    private final FingerprintManager manager;
    private final ErrorListener errorListener;

    public FingerprintHelper(Context context, ErrorListener errorListener) {
        this.errorListener = errorListener;
        this.manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isHardwareDetected() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (RuntimeException e) {
            fail(e);
            return false;
        }
    }

    public boolean hasEnrolledFingerprints() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            fail(e);
            return false;
        }
    }

    private void fail(Throwable t) {
        if (errorListener != null) {
            errorListener.onError(t);
        }
    }
}

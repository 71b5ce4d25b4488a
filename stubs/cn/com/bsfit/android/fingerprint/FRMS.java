package cn.com.bsfit.android.fingerprint;

import android.content.Context;

import cn.com.bsfit.android.controller.FingerPrintData;

/**
 * Stand-in for the bsfit device-fingerprint SDK (cn.com.bsfit.android), which no registry
 * serves and which needs bsfit's risk server. Only the members the app calls: every device
 * gets the same fixed fingerprint.
 */
public class FRMS {

    /** The fingerprint every call reports. */
    public static final String FINGERPRINT = "local-device-fingerprint";

    private static final FRMS INSTANCE = new FRMS();

    public static FRMS getInstance() {
        return INSTANCE;
    }

    /**
     * The Context argument is never read.
     */
    public FingerPrintData getSyncFingerPrint(Context context) {
        return new FingerPrintData(FINGERPRINT);
    }
}

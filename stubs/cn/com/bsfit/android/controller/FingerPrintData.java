package cn.com.bsfit.android.controller;

/**
 * Stand-in for the bsfit device-fingerprint result (cn.com.bsfit.android), see FRMS.
 */
public class FingerPrintData {

    private final String fingerPrint;

    public FingerPrintData(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }
}

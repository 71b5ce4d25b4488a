package com.lahm.library;

import android.content.Context;

/**
 * Stand-in for EasyProtector (com.lahm.library), the root/emulator detection library, which
 * no registry serves. Only the members the app calls. The device is neither rooted nor an
 * emulator unless a test says so through setRoot / setRunningInEmulator.
 */
public class EasyProtectorLib {

    private static boolean root;
    private static boolean emulator;

    public static boolean checkIsRoot() {
        // Returns only the flag last set by setRoot (false at first), where the real EasyProtector
        // inspects the device for signs of root.
        return root;
    }

    /** The callback, when given, hears of a detected emulator. */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        if (emulator && callback != null) {
            callback.findEmulator("emulator");
        }
        return emulator;
    }

    /** For tests: what checkIsRoot reports from now on. */
    public static void setRoot(boolean rooted) {
        root = rooted;
    }

    /** For tests: what checkIsRunningInEmulator reports from now on. */
    public static void setRunningInEmulator(boolean runningInEmulator) {
        emulator = runningInEmulator;
    }
}

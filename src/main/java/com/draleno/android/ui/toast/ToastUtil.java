/*
 * Shows short toasts through the initial Application obtained from AppGlobals. Every overload and
 * alias ends up in show(String), so all of them behave the same.
 */
package com.draleno.android.ui.toast;

import android.app.AppGlobals;
import android.widget.Toast;

/**
 * 应用内的短提示. 使用应用的Context, 因此在任何界面都可调用.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(AppGlobals.getInitialApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppGlobals.getInitialApplication().getString(resId));
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }
}

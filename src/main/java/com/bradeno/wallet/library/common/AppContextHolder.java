package com.bradeno.wallet.library.common;

import android.app.AppGlobals;
import android.app.Application;

/**
 * 提供应用级 Context, 供不持有界面的代码使用.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return AppGlobals.getInitialApplication();
    }
}

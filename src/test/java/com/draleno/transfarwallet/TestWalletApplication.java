package com.draleno.transfarwallet;

import com.draleno.android.net.base.BaseApplication;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.common.application.WalletApplication;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties). Robolectric makes a new application
 * for each test in one class loader, where StaticPrefs and BaseApplication keep the once-per-process
 * prefs set-up in static fields: they are reset first, so each test's prefs belong to its own
 * application, as in a fresh process.
 */
public class TestWalletApplication extends WalletApplication {

    @Override
    public void onCreate() {
        reset(StaticPrefs.class, "store", null);
        reset(BaseApplication.class, "prefsInitialized", false);
        super.onCreate();
    }

    private static void reset(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

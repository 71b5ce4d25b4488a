package com.draleno.transfarwallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.basic.api.MqttService;
import com.bradeno.library.net.client.HttpClient;
import com.draleno.android.lazy.net.http.core.WebRequestManager;
import com.draleno.android.net.base.BaseApplication;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.common.application.WalletApplication;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties). Robolectric makes a new application
 * for each test in one class loader, where StaticPrefs and BaseApplication keep the once-per-process
 * prefs set-up in static fields: they are reset first, so each test's prefs belong to its own
 * application, as in a fresh process. Binding the push service hands over the binder of a created
 * MqttService, as the system does (Robolectric's own bind hands over none). A request manager
 * released by an exit (whose process would have ended) is dropped, so the next test builds a new one.
 */
public class TestWalletApplication extends WalletApplication {

    @Override
    public void onCreate() {
        reset(StaticPrefs.class, "store", null);
        reset(BaseApplication.class, "prefsInitialized", false);
        if (released()) {
            reset(HttpClient.class, "instance", null);
        }
        Intent push = new Intent(this, MqttService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(push, new ComponentName(this, MqttService.class),
                Robolectric.buildService(MqttService.class, push).create().get().onBind(push));
        super.onCreate();
    }

    private static boolean released() {
        try {
            Field instance = HttpClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Field executor = WebRequestManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            Object client = instance.get(null);
            return client != null && ((java.util.concurrent.ExecutorService) executor.get(client)).isShutdown();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

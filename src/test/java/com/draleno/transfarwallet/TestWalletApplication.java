package com.draleno.transfarwallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.basic.api.MqttService;
import com.draleno.android.net.base.BaseApplication;
import com.draleno.android.utils.ObjectStore;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.CheckDoubleClick;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties). Robolectric makes a new application
 * for each test in one class loader, where StaticPrefs and BaseApplication keep the once-per-process
 * prefs set-up in static fields: they are reset first, and ObjectStore's objects in memory dropped,
 * so each test's prefs and cached objects belong to its own application, as in a fresh process;
 * the default EventBus is dropped, so the screens of a finished test, never destroyed, don't get the next test's events;
 * ButterKnife's clicks, which a last click of a finished test can leave disabled, are enabled, and
 * CheckDoubleClick forgets the last click, so a tap at the start of a test is not taken for a double click.
 * Binding the push service hands over the binder of a created MqttService, as the system does (Robolectric's own bind hands over none). An exit of the app
 * finishes its activities and is recorded, but leaves the process, which is the test run's, with its
 * process-wide request manager.
 */
public class TestWalletApplication extends WalletApplication {

    /** Set when the app exits. */
    public boolean exited;

    @Override
    public void onCreate() {
        reset(StaticPrefs.class, "store", null);
        reset(BaseApplication.class, "prefsInitialized", false);
        objectStore().clear();
        reset(EventBus.class, "defaultInstance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        reset(CheckDoubleClick.class, "lastClickTime", 0L);
        Intent push = new Intent(this, MqttService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(push, new ComponentName(this, MqttService.class),
                Robolectric.buildService(MqttService.class, push).create().get().onBind(push));
        super.onCreate();
    }

    @Override
    public void exitApp(Boolean shouldExitProcess) {
        exited = true;
        getActivityStackManager().exitApp(this, false);
    }

    private static java.util.Map<?, ?> objectStore() {
        try {
            Field f = ObjectStore.class.getDeclaredField("store");
            f.setAccessible(true);
            return (java.util.Map<?, ?>) f.get(null);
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

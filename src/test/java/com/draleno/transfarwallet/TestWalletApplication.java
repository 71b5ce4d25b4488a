/*
 * Puts every test's application into a fresh-process state by overwriting static fields of
 * libraries and app classes through reflection, all before super.onCreate runs the real start-up.
 * The field, fresh and reset helpers turn any reflection failure into an AssertionError, so a
 * renamed or missing field fails the test instead of being skipped. onTerminate walks every window
 * root to stop countdowns, then polls requestRunning until the request managers are idle or 10 s
 * pass.
 */
package com.draleno.transfarwallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.basic.api.MqttService;
import com.bradeno.wallet.library.cache.DatabaseHelper;
import com.bradeno.wallet.library.cache.MqttMessageStore;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.mqtt.MqttMessageHandler;
import com.business.api.MqttManager;
import com.draleno.android.lazy.net.http.core.WebRequestManager;
import com.draleno.android.lazy.net.state.NetworkStateReceiver;
import com.draleno.android.net.base.BaseApplication;
import com.draleno.android.utils.ObjectStore;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.CheckDoubleClick;
import com.draleno.transfarwallet.common.widget.CodeInputview;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The application of every test (robolectric.properties). Its main queue starts empty, as a fresh
 * process's does: an earlier test's threads that outlive it (an SMS code countdown's last tick,
 * a late answer of the request pool) may have posted there since Robolectric cleared it, and nothing
 * runs the main looper while the application is made (the push service is created without its controller's
 * idle), so no such work runs among the resets below. Robolectric makes a new application
 * for each test in one class loader, where StaticPrefs and BaseApplication keep the once-per-process
 * prefs set-up in static fields: they are reset first, and ObjectStore's objects in memory dropped,
 * so each test's prefs and cached objects belong to its own application, as in a fresh process;
 * the default EventBus is dropped, so the screens of a finished test, never destroyed, don't get the next test's events;
 * ButterKnife's clicks, which a last click of a finished test can leave disabled, are enabled, and
 * CheckDoubleClick forgets the last click, so a tap at the start of a test is not taken for a double click.
 * The push client's singletons (MqttManager, the message handler, the database, the recent message ids), Picasso's
 * (made with an earlier test's context and cache) and the local broadcast receivers start anew too, and so does the
 * pay code's AccountState (a payment left on the process page kept later pay-code pushes from the screen).
 * Binding the push service hands over the binder of a created MqttService, as the system does (Robolectric's own bind hands over none);
 * a test hands the service what the app starts it with. An exit of the app
 * finishes its activities and is recorded, but leaves the process, which is the test run's, with its
 * process-wide request manager.
 */
public class TestWalletApplication extends WalletApplication {

    /** The test run's own handler, which each app's CrashHandler is to wrap, not the last app's. */
    private static final Thread.UncaughtExceptionHandler RUN_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    /** Set when the app exits. */
    public boolean exited;

    /** The push service that the app binds. */
    public MqttService push;

    @Override
    public void onCreate() {
        // Runs first, so queued messages are dropped before any reset or any app code can post new
        // ones.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        // Restored before super.onCreate, so a handler installed there wraps the run's handler and
        // never a chain left by an earlier test's application.
        Thread.setDefaultUncaughtExceptionHandler(RUN_HANDLER);
        // Nulling the store and clearing prefsInitialized together makes the prefs set-up run
        // again, this time against this application.
        reset(StaticPrefs.class, "store", null);
        reset(BaseApplication.class, "prefsInitialized", false);
        ((Map<?, ?>) field(ObjectStore.class, null, "store")).clear();
        reset(EventBus.class, "defaultInstance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        reset(CheckDoubleClick.class, "lastClickTime", 0L);
        reset(Picasso.class, "singleton", null);
        // The instance field lives in the first nested class that MqttManager declares; fresh
        // calls MqttManager's no-argument constructor whether it is private or not.
        reset(MqttManager.class.getDeclaredClasses()[0], "instance", fresh(MqttManager.class));
        reset(MqttMessageHandler.class, "instance", null);
        reset(DatabaseHelper.class, "instance", null);
        reset(MqttMessageStore.class, "INSTANCE", new MqttMessageStore());
        // A new, empty fair queue with capacity 100 replaces the store of recent message ids.
        reset(app.util.RecentMessages.class, "recent", new ArrayBlockingQueue<String>(100, true));
        reset(LocalBroadcastManager.class, "mInstance", null);
        AccountState.loaded = false;
        AccountState.refreshing = false;
        Intent intent = new Intent(this, MqttService.class);
        // buildService(...).get() does not run the lifecycle, so onCreate is called by hand before
        // the binder is taken.
        push = Robolectric.buildService(MqttService.class, intent).get();
        push.onCreate();
        // Registers push's binder for this intent, so when the app binds the service during
        // super.onCreate it receives a working binder.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, MqttService.class),
                push.onBind(intent));
        // Called last, so the app's own start-up only sees state that has already been reset.
        super.onCreate();
    }

    /**
     * The end of a test, which Robolectric runs before it clears the main queue: waits (up to 10 s)
     * until the process-wide request managers hold no running request, so their answers are posted
     * now and cleared with the queue. Posted later, an answer ran as the next test's environment was
     * being made, before any application (an ObjectCache put in TFWMainActivityTest's setup threw).
     * The SMS code countdowns left running on the test's screens are stopped (CodeInputview.reset):
     * their ticks, posted for up to a minute, relaid a finished screen as the next test's environment
     * was being made (WalletApiRoundTripTest's setup threw).
     */
    @Override
    public void onTerminate() {
        // Works on a copy of WindowManagerGlobal's root views, so windows added or removed while
        // countdowns are being stopped do not disturb the loop.
        for (Object root : new ArrayList<Object>((List<?>) field(WindowManagerGlobal.class, WindowManagerGlobal.getInstance(), "mViews"))) {
            stopCountdowns((View) root);
        }
        // Polls every 10 ms for at most 10 s. On interrupt it restores the flag and stops waiting,
        // but still calls super.onTerminate.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (requestRunning() && System.nanoTime() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        super.onTerminate();
    }

    private static void stopCountdowns(View view) {
        // Stops at a CodeInputview without looking inside it; every other ViewGroup is searched
        // depth-first.
        if (view instanceof CodeInputview) {
            ((CodeInputview) view).reset();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopCountdowns(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether one of the process-wide request managers holds a running request. */
    public static boolean requestRunning() {
        List<Object> managers;
        // The keys of NetworkStateReceiver's observers map are read as WebRequestManagers. They
        // are copied under the map's lock so that managers registering concurrently cannot break
        // the iteration.
        Map<?, ?> observers = (Map<?, ?>) field(NetworkStateReceiver.class, null, "observers");
        synchronized (observers) {
            managers = new ArrayList<Object>(observers.keySet());
        }
        for (Object manager : managers) {
            // A non-empty calls map means that manager still has a request running, so one busy
            // manager is enough to return true.
            if (!((Map<?, ?>) field(WebRequestManager.class, manager, "calls")).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void exitApp(Boolean shouldExitProcess) {
        // Ignores shouldExitProcess and always passes false to the stack manager, so the JVM
        // running the tests stays alive while the activities finish.
        exited = true;
        getActivityStackManager().exitApp(this, false);
    }

    /**
     * Pass null as of for a static field; any reflective failure becomes an AssertionError.
     */
    private static Object field(Class<?> owner, Object of, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object fresh(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void reset(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            // Sets with a null target, so this only works on static fields; a final field makes
            // set throw, which then surfaces as an AssertionError.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

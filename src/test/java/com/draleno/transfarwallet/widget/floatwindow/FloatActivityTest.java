/*
 * Tests the overlay flow of WindowManagerFloatWindow. Calling show() without the overlay
 * permission starts FloatActivity, which opens the system overlay settings for a result. When
 * settings returns, every waiting window is either added to the WindowManager with its callback's
 * onGranted, or dropped with onFail. The helpers share the application and the results list that
 * the callbacks append to. They also share Robolectric's shadow window manager, whose view list
 * shows which content views were added.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating window asks for the overlay permission through FloatActivity (one settings screen
 * for every window waiting) and is added to the window manager once it is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The callbacks append "name granted" or "name failed" here, in call order.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Builds a 200x120 window at top-start, offset 16,48, with a new TextView as content, and
     * calls show(). It returns the content so tests can look for it among the window manager's
     * views.
     */
    private View show(final String name) {
        View content = new TextView(app);
        WindowManagerFloatWindow window = new WindowManagerFloatWindow(app, new PermissionCallback() {
            @Override
            public void onGranted() {
                results.add(name + " granted");
            }

            @Override
            public void onFail() {
                results.add(name + " failed");
            }
        });
        window.setSize(200, 120);
        window.setPositionWithGravity(Gravity.TOP | Gravity.START, 16, 48);
        window.setContentView(content);
        window.show();
        return content;
    }

    private List<View> windows() {
        // The shadow's getViews lists every view added to the window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Builds FloatActivity as started and returns it with the settings screen it opened. */
    private ActivityController<FloatActivity> permissionScreen() {
        // Exactly one FloatActivity start is expected, even with several windows waiting. The
        // second getNextStartedActivity returning null proves there was no second start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class, started).setup();
        // FloatActivity must open the overlay settings for this package through
        // startActivityForResult. peek leaves the intent in place for settingsReturn to take.
        Intent settings = shadowOf(controller.get()).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        return controller;
    }

    private void settingsReturn(ActivityController<FloatActivity> controller) {
        Activity activity = controller.get();
        // The result code is always RESULT_CANCELED, yet the grant test still succeeds. So the
        // outcome depends on canDrawOverlays at the moment of return, not on the code.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle so the finished activity is torn down.
        controller.pause().stop().destroy();
    }

    @Test
    public void showsEveryWaitingWindowOnceTheOverlayIsGranted() throws Exception {
        // the settings screen can grant the overlay only to an app that asks for it in its manifest
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW));
        // The permission is denied at first, so both show() calls must wait and go through
        // FloatActivity.
        ShadowSettings.setCanDrawOverlays(false);
        View first = show("first");
        View second = show("second");
        ActivityController<FloatActivity> controller = permissionScreen();
        // Nothing is added while the permission screen is still open.
        assertFalse(windows().contains(first));

        // Grants the permission before the return, as the user would do on the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        settingsReturn(controller);
        assertEquals(2, results.size());
        assertTrue(results.contains("first granted") && results.contains("second granted"));
        assertTrue(windows().contains(first) && windows().contains(second));
        // The layout params carry the overlay window type and the values given in show(): width
        // 200 and y 48.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) first.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(200, params.width);
        assertEquals(48, params.y);

        // Once the permission is granted, a new window is added straight away. Its callback has
        // already fired by the next line, and no FloatActivity is started.
        View later = show("later");
        assertEquals("later granted", results.get(2));
        assertTrue(windows().contains(later));
    }

    @Test
    public void aRefusedOverlayShowsNoWindow() {
        ShadowSettings.setCanDrawOverlays(false);
        View first = show("first");
        settingsReturn(permissionScreen());
        // When the permission is refused, the callback gets onFail and the view never reaches the
        // window manager.
        assertEquals("first failed", results.get(0));
        assertFalse(windows().contains(first));
    }
}

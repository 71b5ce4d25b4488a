package com.draleno.transfarwallet.widget.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** Overlay permission: requests made while the settings screen is open all get its one result. */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    private final List<String> results = new ArrayList<>();

    private PermissionCallback callback(final String name) {
        return new PermissionCallback() {
            @Override
            public void onGranted() {
                results.add(name + " granted");
            }

            @Override
            public void onFail() {
                results.add(name + " failed");
            }
        };
    }

    @Test
    public void opensTheSettingsScreenOnceAndTellsEveryWaitingRequest() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        FloatActivity.requestFloatWindow(app, callback("first"));
        FloatActivity.requestFloatWindow(app, callback("second"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class, started).setup();
        Activity activity = controller.get();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(2, results.size());
        assertTrue(results.contains("first granted") && results.contains("second granted"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        FloatActivity.requestFloatWindow(app, callback("later"));
        assertEquals("later granted", results.get(2));
    }
}

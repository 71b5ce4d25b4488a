/*
 * Grants the location permissions through Robolectric's shadow application, feeds GPS fixes
 * through the shadow LocationManager and idles the main looper so they reach the listener. The
 * checks follow one helper from a refused request, through an accepted one, to stopUpdates.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** LocationHelper hands the system's GPS fixes to its callback while it has the location permissions. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * Each fix carries the current time as well as its coordinates.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void reportsGpsFixesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is turned on first so the request depends only on the permissions.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Location> fixes = new ArrayList<>();
        LocationHelper helper = new LocationHelper(app);
        helper.setListener(fixes::add);

        // Without the permissions the request returns false rather than throwing.
        assertFalse(helper.requestGpsUpdates(0, 0));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(helper.requestGpsUpdates(0, 0));
        shadowOf(manager).simulateLocation(fix(30.2741, 120.1551));
        // Delivery goes through the main looper, so nothing reaches the list until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        // Coordinates are compared to 1e-9 so the fix passed on keeps its exact values.
        assertEquals(30.2741, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(120.1551, fixes.get(0).getLongitude(), 1e-9);

        // stopUpdates reports true after an accepted request.
        assertTrue(helper.stopUpdates());
        shadowOf(manager).simulateLocation(fix(31.2304, 121.4737));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1, so the second fix was not delivered after stopping.
        assertEquals(1, fixes.size());
    }
}

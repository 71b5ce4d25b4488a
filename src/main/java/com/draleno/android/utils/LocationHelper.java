/*
 * Wraps the platform LocationManager so a caller can ask for continuous or one-shot fixes from the
 * network, GPS or passive provider, and get each fix through a single LocationCallback. The helper
 * itself is the registered LocationListener: every request method passes this, and stopUpdates
 * removes them all in one call. Every request binds delivery to the main looper, so
 * onLocationChanged and the caller's onLocation run on the UI thread. setListener is meant to be
 * called before any request, because each fix is passed on to the stored listener as it is.
 */
package com.draleno.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationHelper implements LocationListener{
    /**
     * Receiver for the fixes. It is held in a field, so a later setListener call replaces the
     * earlier receiver.
     */
    public interface LocationCallback {
        public void onLocation(Location location);
    }

    private LocationManager locationManager;
    private Context context;
    private LocationCallback listener;

    public LocationHelper(Context context){
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Checks both permissions for this process's own pid and uid, and returns true only if fine
     * and coarse are both granted. If either is missing, every request method registers nothing
     * and returns false.
     */
    private boolean hasLocationPermission() {
        final int pid = android.os.Process.myPid();
        final int uid = android.os.Process.myUid();
        return context.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED
                && context.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    /**
     * 注册一个获取基站位置信息的监听
     */
    public boolean requestNetworkUpdates(long minTime, float minDistance) {
        // Using the main looper makes fixes arrive on the UI thread, whichever thread calls this
        // method.
        Looper looper = Looper.getMainLooper();
        if (hasLocationPermission()) {
            // minTime is in milliseconds and minDistance in meters. Together they limit how often
            // fixes are delivered, and 0 for both asks for updates as often as the provider gives
            // them.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this, looper);
            return true;
        }
        return false;
    }

    /**
     * 注册一个获取GPS位置信息的监听
     */
    public boolean requestGpsUpdates(long minTime, float minDistance) {
        Looper looper = Looper.getMainLooper();
        if (hasLocationPermission()) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this, looper);
            return true;
        }
        return false;
    }

    /**
     * 从其他GPS应用程序中获取位置信息
     */
    public boolean requestPassiveUpdates(long minTime, float minDistance) {
        Looper looper = Looper.getMainLooper();
        if (hasLocationPermission()) {
            // The passive provider starts no positioning of its own. It only reports fixes that
            // were produced for other requests on the device.
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, minTime, minDistance, this, looper);
            return true;
        }
        return false;
    }

    /**
     * 注册一个获取基站位置信息的一次型监听
     */
    public boolean requestSingleNetworkUpdate() {
        Looper looper = Looper.getMainLooper();
        if (hasLocationPermission()) {
            // A single update unregisters itself after its first fix, so stopUpdates is only
            // needed to cancel one that has not arrived yet.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, looper);
            return true;
        }
        return false;
    }
    /**
     * 注册一个获取GPS位置信息的一次型监听
     */
    public boolean requestSingleGpsUpdate() {
        Looper looper = Looper.getMainLooper();
        if (hasLocationPermission()) {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, looper);
            return true;
        }
        return false;
    }
    /**
     * 从其他GPS应用程序中获取一次型位置信息
     */
    public boolean requestSinglePassiveUpdate() {
        Looper looper = Looper.getMainLooper();
        if (hasLocationPermission()) {
            locationManager.requestSingleUpdate(LocationManager.PASSIVE_PROVIDER, this, looper);
            return true;
        }
        return false;
    }

    public boolean stopUpdates() {
        if (hasLocationPermission()) {
            // Removes every request made through this helper, continuous and single alike, because
            // they all share this one listener.
            locationManager.removeUpdates(this);
            return true;
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix is handed to the callback unchanged, on the main looper thread.
        listener.onLocation(location);
    }

    /**
     * Status, enable and disable events are ignored, so the callback only ever sees fixes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient, which needs Baidu's service and a
 * device position. start() hands the registered listeners the location a test set with
 * {@link #setFakeLocation}; with none set, nothing is delivered (no fix).
 */
public class LocationClient {
    private static BDLocation fakeLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setFakeLocation(BDLocation location) {
        fakeLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /**
     * Delivers the fake location once, synchronously inside start; the real client reports
     * asynchronously and repeats every scanSpan milliseconds when that is at least 1000.
     */
    public void start() {
        started = true;
        BDLocation location = fakeLocation;
        if (location != null) {
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}

package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocationListener. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Wi-Fi hot-spot state; never called here. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}

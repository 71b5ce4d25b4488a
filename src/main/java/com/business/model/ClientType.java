/*
 * Maps each app to one prefix, from which two names are derived. LJ gives the device client
 * "lj_android" and the shared common client "lj"; CHDS_APP likewise gives "chds_app_android" and
 * "chds_app".
 */
package com.business.model;

/**
 * The app a connection belongs to. Its prefixes start the MQTT client id and every topic name:
 * the android prefix for this device's own topics, the common prefix for topics all clients of
 * the app share.
 */
public enum ClientType {
    LJ("lj"),
    CHDS_APP("chds_app");

    private final String prefix;

    ClientType(String prefix) {
        this.prefix = prefix;
    }

    public String getAndroidClient() {
        return prefix + "_android";
    }

    public String getCommonClient() {
        return prefix;
    }
}

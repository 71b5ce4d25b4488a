package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (MobclickAgent), which needs its SDK set-up and the network.
 * Nothing is sent: each call only counts, so a test can see an event was reported.
 */
public final class MobclickAgent {
    /** The last event id passed to onEvent. */
    public static String lastEvent;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        lastEvent = eventId;
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

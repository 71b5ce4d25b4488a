/*
 * Each push event gets a fixed action string and goes to send. send builds an Intent, attaches the
 * batch when there is one, and posts a synchronous local broadcast to the front of the main
 * looper's queue. Connection events carry no extra, and a null context drops the event silently.
 */
package com.business.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import basic.ProtbufClient;

/**
 * Turns routed push messages and connection events into local broadcasts (received by the
 * app's MqttBrocast) on the main thread; a message batch goes in the extra "data".
 */
public final class MessageRouter {
    /**
     * Receivers register for these exact strings, so changing one stops delivery to any receiver
     * that still filters on the old value.
     */
    public static final String ACTION_BROADCAST = "tf_push_broadcast_action";
    public static final String ACTION_PERSONAL = "tf_push_personal_action";
    public static final String ACTION_SINGLE = "tf_push_single_action";
    public static final String ACTION_ONLINE = "tf_push_online_action";
    public static final String ACTION_OFFLINE = "tf_push_offline_action";
    public static final String ACTION_KICKOUT = "tf_push_kickout_action";

    private MessageRouter() {
    }

    /** Topic -b: messages broadcast to every client. */
    public static void handleMessages(Context context, ProtbufClient.Msgs msgs) {
        send(context, ACTION_BROADCAST, msgs);
    }

    /** Topic -p: personal pushes. */
    public static void handlePush(Context context, ProtbufClient.Msgs msgs) {
        send(context, ACTION_PERSONAL, msgs);
    }

    /** Topic -s: system messages to this client alone. */
    public static void handleSystemMessages(Context context, ProtbufClient.Msgs msgs) {
        send(context, ACTION_SINGLE, msgs);
    }

    public static void notifyConnected(Context context) {
        send(context, ACTION_ONLINE, null);
    }

    public static void notifyDisconnected(Context context) {
        send(context, ACTION_OFFLINE, null);
    }

    public static void notifyKickedOut(Context context) {
        send(context, ACTION_KICKOUT, null);
    }

    private static void send(Context context, String action, ProtbufClient.Msgs msgs) {
        // Without a context there is no LocalBroadcastManager to get, so the event is dropped
        // rather than failing.
        if (context == null) {
            return;
        }
        // intent and manager are final so that the anonymous Runnable can capture them.
        final Intent intent = new Intent(action);
        if (msgs != null) {
            intent.putExtra("data", msgs);
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Delivered on the main thread ahead of what waits there, so the app's receiver
        // (MqttBrocast, while the home page lives) handles a message before the message store's
        // handler, which then takes its msgid as handled.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // sendBroadcastSync runs the matching receivers immediately on the calling thread,
                // here the main thread, instead of queueing them. Because each post goes to the
                // front, two events posted before either has run are delivered newest first.
                manager.sendBroadcastSync(intent);
            }
        });
    }
}

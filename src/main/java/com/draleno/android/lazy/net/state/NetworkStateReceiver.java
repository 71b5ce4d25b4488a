/*
 * Tracks whether the device is online and passes each connectivity broadcast on to the registered
 * request managers. register must run before broadcasts arrive, and repeat calls are ignored;
 * until it runs, isConnected reports true. Observers sit in a synchronized map with weak keys, so
 * a manager that is no longer referenced elsewhere drops out even without removeObserver.
 * onReceive updates the shared volatile flag first and then notifies a snapshot of the managers.
 */
package com.draleno.android.lazy.net.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.draleno.android.lazy.net.http.core.WebRequestManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 监听网络连接变化, 记录当前是否联网并通知各请求管理器
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * 未注册监听前视为已联网
     */
    private static volatile boolean connected = true;
    private static NetworkStateReceiver receiver;
    /**
     * Weak keys keep this map from holding managers alive. The TRUE value is only a placeholder,
     * and adding the same manager twice leaves one entry.
     */
    private static final Map<WebRequestManager, Boolean> observers =
            Collections.synchronizedMap(new WeakHashMap<WebRequestManager, Boolean>());

    /**
     * 注册监听(应用启动时调用一次)
     */
    public static synchronized void register(Context context) {
        if (receiver == null) {
            // Registering on the application context keeps the receiver independent of whichever
            // component passed the context in.
            Context appContext = context.getApplicationContext();
            connected = NetWorkUtil.isConnected(appContext);
            receiver = new NetworkStateReceiver();
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void addObserver(WebRequestManager manager) {
        observers.put(manager, Boolean.TRUE);
    }

    public static void removeObserver(WebRequestManager manager) {
        observers.remove(manager);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkUtil.NetType netType = NetWorkUtil.getNetType(context);
        // Only NONE counts as offline; every other network type sets connected to true.
        connected = netType != NetWorkUtil.NetType.NONE;
        WebRequestManager[] managers;
        // A synchronizedMap's key set must be iterated under the map's lock. Copying it here lets
        // the callbacks run outside the lock and add or remove observers without a
        // ConcurrentModificationException.
        synchronized (observers) {
            managers = observers.keySet().toArray(new WebRequestManager[0]);
        }
        for (WebRequestManager manager : managers) {
            manager.onNetworkChanged(netType);
        }
    }
}

/*
 * Answers connectivity questions. Three equivalent checks delegate to DeviceUtils, and getNetType
 * reads the active network from ConnectivityManager and reduces it to WIFI, MOBILE or NONE.
 */
package com.draleno.android.lazy.net.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draleno.android.utils.DeviceUtils;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * 网络类型
     */
    public enum NetType {
        WIFI, MOBILE, NONE
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    /**
     * 同{@link #isConnected(Context)}
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * 同{@link #isConnected(Context)}
     */
    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /**
     * 当前连接的网络类型
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}

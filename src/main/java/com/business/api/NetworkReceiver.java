/*
 * Broadcast receiver that asks MqttService to log in again when a broadcast arrives. On screen-on
 * it does so at once; for any other broadcast, only when mobile or Wi-Fi reports a connected
 * network. Both paths send the same login action to the service through startService.
 */
package com.business.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.Logger;

import com.basic.api.MqttService;

public class NetworkReceiver extends BroadcastReceiver {

    private void startMqttLogin(Context context){
        Intent intent = new Intent(context, MqttService.class);
        intent.setAction("com.basic.api.MqttService.action_login");
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
            Logger.log("Screen On!");
            startMqttLogin(context);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile and Wi-Fi are checked separately. A broadcast that arrives while neither is
            // connected starts nothing.
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((wifi != null && wifi.isConnected()) || (gprs != null && gprs.isConnected())) {
                Logger.log("network changed!");
                // 链接可用
                startMqttLogin(context);
            }
        }
    }
}

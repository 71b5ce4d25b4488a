/*
 * Requests the device location through the location SDK's LocationClient and saves the first
 * usable fix into StaticPrefs. initLocation(Context) builds a client and a listener, applies the
 * options from initLocation(LocationClient) and starts the client. The listener writes the result
 * and then calls stopLocation, so each start saves at most one fix. Each start replaces both
 * fields, so stopLocation acts only on the most recent client.
 */
package com.draleno.transfarwallet.common;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.android.utils.JsonUtils;
import com.bradeno.wallet.library.model.entity.Address;

public class BDLocation {
    LocationClient locationClient;
    MyLocationListener locationListener;

    private void startLocation(Context context) {
        locationClient = new LocationClient(context);
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        initLocation(locationClient);
        locationClient.start();
    }

    public void initLocation(Context context) {
        startLocation(context);
    }

    public void stopLocation() {
        // Does nothing if no client was ever built or it is already stopped, so calling it twice
        // is harmless.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    /**
     * Called from startLocation before start(), so these options are already set when locating
     * begins.
     */
    private void initLocation(LocationClient locationClient) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，设置定位模式
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，是否需要地址信息
        option.setOpenGps(false);//可选，设置是否开启Gps定位
        option.setLocationNotify(false);//可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);//可选，设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(false);//可选，设置是否需要POI结果
        option.setIgnoreKillProcess(true);//可选，设置stop时不杀死定位服务进程
        option.SetIgnoreCacheException(false);//可选，设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(com.baidu.location.BDLocation bdLocation) {
            if (bdLocation != null) {
                // 获取当前城市
                if (TextUtils.isEmpty(bdLocation.getCityCode())) {
                    // A result without a city code is dropped and the client keeps running, so
                    // only a fix that carries a city code gets saved and stops the client.
                    return;
                }
                Address address=new Address();
                address.setLatitude(bdLocation.getLatitude()+"");
                address.setLongitude(bdLocation.getLongitude()+"");
                // Concatenating with "" turns the doubles and the city into strings, so a null
                // city would be stored as the text "null".
                address.setCity(bdLocation.getCity()+"");
                // The same fix is stored twice: as Address JSON under address_h5, and as separate
                // latitude and longitude doubles.
                StaticPrefs.putString("address_h5", JsonUtils.toJson(address));
                StaticPrefs.putDouble("latitude",bdLocation.getLatitude());
                StaticPrefs.putDouble("longitude",bdLocation.getLongitude());
                stopLocation();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}

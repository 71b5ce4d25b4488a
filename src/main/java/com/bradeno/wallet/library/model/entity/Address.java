/*
 * Serializable holder for a located position, with both coordinates kept as the text received.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

/**
 * 定位得到的位置: 经纬度与城市, 以JSON存入偏好并随请求作为location参数发送
 */
public class Address implements Serializable {

    /**
     * The coordinates are strings, so any number format the producer uses is kept, and callers
     * parse them when they need arithmetic.
     */
    private String latitude;
    private String longitude;
    private String city;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

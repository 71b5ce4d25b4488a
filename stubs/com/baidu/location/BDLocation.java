package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: one located position. */
public class BDLocation {
    /**
     * Only these four values, fixed at construction; the SDK's BDLocation also offers getLocType
     * and more.
     */
    private final String city;
    private final String cityCode;
    private final double latitude;
    private final double longitude;

    public BDLocation(String city, String cityCode, double latitude, double longitude) {
        this.city = city;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

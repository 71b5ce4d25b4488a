/*
 * Serializable province with a name and its list of CityModel entries.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceModel implements Serializable {

    private String name;
    /**
     * Starts as an empty list, but the two-argument constructor and the setter store the given
     * list as is, so it can become null. The getter returns the stored list itself, so changes
     * made through it alter this province.
     */
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}

/*
 * Serializable city entry that holds only a name; the empty constructor and the setter allow
 * filling it in after creation.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

/**
 * 城市
 */
public class CityModel implements Serializable {

    private String name;

    public CityModel() {
    }

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds a city's name and a mutable list of districts that callers fill through the getter.
 */
package com.selritia.education_android.ui.widget.wheel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A city and its districts.
 */
public class City {
    private final String name;
    private final List<District> districtList = new ArrayList<>();

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<District> getDistrictList() {
        return districtList;
    }
}

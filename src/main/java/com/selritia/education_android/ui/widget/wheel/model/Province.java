/*
 * Holds a province's name and a mutable list of cities that the region parser fills through the
 * getter.
 */
package com.selritia.education_android.ui.widget.wheel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities.
 */
public class Province {
    private final String name;
    private final List<City> cityList = new ArrayList<>();

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }
}

/*
 * Pairs a district name with its code, which the region parser reads from the zipcode attribute.
 */
package com.selritia.education_android.ui.widget.wheel.model;

/**
 * A district (county) with its postal code.
 */
public class District {
    private final String name;
    private final String code;

    public District(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

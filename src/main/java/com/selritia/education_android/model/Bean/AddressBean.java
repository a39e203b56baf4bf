/*
 * Holds one saved address of the user as read-only fields, with a status flag that picks out the
 * default.
 */
package com.selritia.education_android.model.Bean;

import java.io.Serializable;

/**
 * A delivery address of the user; addressStatus 1 marks the default one. Travels in Intents.
 */
public class AddressBean implements Serializable {
    private int id;
    private String addressRealname;
    private String addressPhone;
    private String addressNetherlands;
    private String addressAddress;
    /**
     * Every field is a primitive or a String, so the object serializes whole with no extra
     * handling.
     */
    private int addressStatus;

    public int getId() {
        return id;
    }

    public String getAddressRealname() {
        return addressRealname;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public String getAddressNetherlands() {
        return addressNetherlands;
    }

    public String getAddressAddress() {
        return addressAddress;
    }

    public int getAddressStatus() {
        return addressStatus;
    }
}

/*
 * Holds one mutable Device reference, which stays null until setDevice is called.
 */
package com.selritia.education_android.eventbus.event;

import com.example.upnplibrary.model.Device;

public class DeviceHolder {
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}

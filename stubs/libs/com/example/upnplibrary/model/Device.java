// Stand-in for the unserved casting library (com.example.upnplibrary): a found renderer as the
// screens pass it around, wrapping the Cling device.
package com.example.upnplibrary.model;

public class Device {

    private final org.fourthline.cling.model.meta.Device device;

    public Device(org.fourthline.cling.model.meta.Device device) {
        this.device = device;
    }

    public org.fourthline.cling.model.meta.Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Device && ((Device) other).device == device;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(device);
    }

    @Override
    public String toString() {
        return device != null ? device.getDetails().getFriendlyName() : "";
    }
}

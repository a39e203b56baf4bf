// Stand-in for the unserved casting library (com.example.upnplibrary): listens to the Cling
// registry and reports each renderer found or lost, as a ClingDevice, to the device list listener.
package com.example.upnplibrary.listener;

import com.example.upnplibrary.entity.ClingDevice;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

public class BrowseRegistryListener implements RegistryListener {

    private DeviceListChangedListener listener;

    public void setOnDeviceListChangedListener(DeviceListChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        if (listener != null) {
            listener.onDeviceAdded(new ClingDevice(device));
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        if (listener != null) {
            listener.onDeviceRemoved(new ClingDevice(device));
        }
    }
}

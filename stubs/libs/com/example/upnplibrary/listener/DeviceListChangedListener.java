// Stand-in for the unserved casting library (com.example.upnplibrary): told when a renderer is
// found or lost.
package com.example.upnplibrary.listener;

import com.example.upnplibrary.entity.IDevice;

public interface DeviceListChangedListener {
    void onDeviceAdded(IDevice device);

    void onDeviceRemoved(IDevice device);
}

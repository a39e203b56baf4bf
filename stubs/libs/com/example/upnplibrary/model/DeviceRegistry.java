// Stand-in for the unserved casting library (com.example.upnplibrary): the device registry of the
// newer API generation; destroy() forgets the device list the picker last showed.
package com.example.upnplibrary.model;

import com.example.upnplibrary.entity.ClingDeviceList;

public class DeviceRegistry {

    private static final DeviceRegistry INSTANCE = new DeviceRegistry();

    public static DeviceRegistry getInstance() {
        return INSTANCE;
    }

    public void destroy() {
        ClingDeviceList.getInstance().setClingDeviceList(null);
    }
}

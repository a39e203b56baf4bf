// Stand-in for the unserved casting library (com.example.upnplibrary): the device manager of the
// older API generation; destroy() forgets the selected renderer.
package com.example.upnplibrary.entity;

import com.example.upnplibrary.service.manager.ClingManager;

public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
        ClingManager.getInstance().setSelected(null);
    }
}

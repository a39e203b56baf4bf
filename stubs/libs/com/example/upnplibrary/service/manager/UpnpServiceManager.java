// Stand-in for the unserved casting library (com.example.upnplibrary): the UPnP manager of the
// older API generation; it works on the same state as ClingManager.
package com.example.upnplibrary.service.manager;

import android.content.Context;

import com.example.upnplibrary.model.Device;
import com.example.upnplibrary.service.ClingUpnpService;

public class UpnpServiceManager {

    private static final UpnpServiceManager INSTANCE = new UpnpServiceManager();

    public static UpnpServiceManager getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        ClingManager.getInstance().setUpnpService(upnpService);
    }

    public void setDeviceRegistry(DeviceRegistry deviceRegistry) {
    }

    public void searchDevices() {
        ClingManager.getInstance().searchDevices();
    }

    public void setSelectedDevice(Device device) {
        ClingManager.getInstance().setSelected(device);
    }

    /** Subscribes to the selected renderer's transport events (playback broadcasts). */
    public void registerPlayEvents(Context context) {
        ClingManager.getInstance().subscribeEvents(context);
    }

    /** Subscribes to the selected renderer's rendering control events. */
    public void registerControlEvents(Context context) {
        ClingManager.getInstance().subscribeEvents(context);
    }

    public void destroy() {
        ClingManager.getInstance().destroy();
    }
}

// Stand-in for the unserved casting library (com.example.upnplibrary): the UPnP manager of the
// newer API generation; it works on the same state as ClingManager.
package com.example.upnplibrary.service.manager;

import android.content.Context;

import com.example.upnplibrary.model.Device;
import com.example.upnplibrary.service.ClingUpnpService;

public class UpnpManager {

    private static final UpnpManager INSTANCE = new UpnpManager();

    public static UpnpManager getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        ClingManager.getInstance().setUpnpService(upnpService);
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        ClingManager.getInstance().setDeviceManager(deviceManager);
    }

    public void searchDevices() {
        ClingManager.getInstance().searchDevices();
    }

    public void setSelectedDevice(Device device) {
        ClingManager.getInstance().setSelected(device);
    }

    /** Subscribes to the selected renderer's transport events (playback broadcasts). */
    public void registerAVTransport(Context context) {
        ClingManager.getInstance().subscribeEvents(context);
    }

    /** Subscribes to the selected renderer's rendering control events. */
    public void registerRenderingControl(Context context) {
        ClingManager.getInstance().subscribeEvents(context);
    }

    public void destroy() {
        ClingManager.getInstance().destroy();
    }
}

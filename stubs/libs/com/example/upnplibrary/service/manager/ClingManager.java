// Stand-in for the unserved casting library (com.example.upnplibrary): the manager of the UPnP
// service: device search, the found renderers, the selected renderer the control actions go to,
// and the event subscription that turns the renderer's transport state changes into the playback
// broadcasts (CastConstants.ACTION_*) the screens listen to.
package com.example.upnplibrary.service.manager;

import android.content.Context;
import android.content.Intent;

import com.example.upnplibrary.CastConstants;
import com.example.upnplibrary.entity.ClingDevice;
import com.example.upnplibrary.model.Device;
import com.example.upnplibrary.service.ClingUpnpService;

import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;

public class ClingManager {

    private static final ClingManager INSTANCE = new ClingManager();

    private ClingUpnpService upnpService;
    private DeviceManager deviceManager;
    private volatile Device selectedDevice;
    private volatile Context eventContext;

    public static ClingManager getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /** The service's registry; null while no service is bound. */
    public Registry getRegistry() {
        return upnpService != null ? upnpService.getRegistry() : null;
    }

    public void searchDevices() {
        if (upnpService != null) {
            upnpService.search();
        }
    }

    public void setSelectDevice(ClingDevice device) {
        setSelected(device);
    }

    /** The renderers found; null while no service is bound. */
    public Collection<ClingDevice> getDmrDevices() {
        if (upnpService == null) {
            return null;
        }
        Collection<ClingDevice> devices = new ArrayList<>();
        for (org.fourthline.cling.model.meta.Device device : upnpService.getRegistry().getDevices()) {
            devices.add(new ClingDevice(device));
        }
        return devices;
    }

    // Shared by both API generations (UpnpManager, UpnpServiceManager) and PlayControl.

    public void setSelected(Device device) {
        if (selectedDevice == null || !selectedDevice.equals(device)) {
            eventContext = null;
        }
        selectedDevice = device;
    }

    public Device getSelected() {
        return selectedDevice;
    }

    /** Subscribes to the selected renderer's events; they are broadcast through this context. */
    public void subscribeEvents(Context context) {
        eventContext = context.getApplicationContext();
    }

    /** Called on a transport state change of the selected renderer. */
    public void onTransportState(String transportState) {
        Context context = eventContext;
        if (context == null) {
            return;
        }
        String action;
        if (org.fourthline.cling.model.meta.Device.PLAYING.equals(transportState)) {
            action = CastConstants.ACTION_PLAYING;
        } else if (org.fourthline.cling.model.meta.Device.PAUSED_PLAYBACK.equals(transportState)) {
            action = CastConstants.ACTION_PAUSED_PLAYBACK;
        } else if (org.fourthline.cling.model.meta.Device.TRANSITIONING.equals(transportState)) {
            action = CastConstants.ACTION_TRANSITIONING;
        } else {
            action = CastConstants.ACTION_STOPPED;
        }
        context.sendBroadcast(new Intent(action));
    }

    /** Drops the service, the selection and the event subscription. */
    public void destroy() {
        upnpService = null;
        deviceManager = null;
        selectedDevice = null;
        eventContext = null;
    }
}

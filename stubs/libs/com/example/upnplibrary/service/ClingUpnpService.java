// Stand-in for the unserved casting library (com.example.upnplibrary): the UPnP service a screen
// binds to. There is no network here: the renderers "on the network" are the ones a test adds
// with addRenderer(); a search puts them into the service's registry, and one added or removed
// while the service runs is announced to the registry's listeners at once.
package com.example.upnplibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClingUpnpService extends Service {

    private static final List<Device> NETWORK = new CopyOnWriteArrayList<>();
    private static volatile ClingUpnpService running;

    /** The binder of the older screens. */
    public class ServiceBinder extends Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }

    /** The binder of the newer screens; the same service. */
    public class LocalBinder extends ServiceBinder {
    }

    private final IBinder binder = new LocalBinder();
    private final Registry registry = new Registry();

    /** Makes a renderer with this name available on the network. */
    public static Device addRenderer(String friendlyName) {
        Device device = new Device(friendlyName);
        NETWORK.add(device);
        ClingUpnpService service = running;
        if (service != null) {
            service.registry.addDevice(device);
        }
        return device;
    }

    /** Takes a renderer off the network. */
    public static void removeRenderer(Device device) {
        NETWORK.remove(device);
        ClingUpnpService service = running;
        if (service != null) {
            service.registry.removeDevice(device);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    public Registry getRegistry() {
        return registry;
    }

    /** Searches the network: every renderer on it is put into the registry. */
    public void search() {
        for (Device device : NETWORK) {
            registry.addDevice(device);
        }
    }
}

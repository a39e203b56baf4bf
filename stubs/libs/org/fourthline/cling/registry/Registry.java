// Stand-in for the Cling UPnP stack (org.fourthline.cling), used by the unserved casting library:
// the devices the UPnP service has found, with listeners told of each addition and removal.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public void addDevice(Device device) {
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        for (RegistryListener listener : listeners) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeDevice(Device device) {
        if (!devices.remove(device)) {
            return;
        }
        for (RegistryListener listener : listeners) {
            listener.deviceRemoved(this, device);
        }
    }
}

// Stand-in for the Cling UPnP stack (org.fourthline.cling), used by the unserved casting library:
// told when a device joins or leaves the registry.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

public interface RegistryListener {
    void deviceAdded(Registry registry, Device device);

    void deviceRemoved(Registry registry, Device device);
}

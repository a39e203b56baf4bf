// Stand-in for the Cling UPnP stack (org.fourthline.cling), used by the unserved casting library:
// a device's description, of which the callers read the friendly name.
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}

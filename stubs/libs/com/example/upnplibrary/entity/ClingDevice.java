// Stand-in for the unserved casting library (com.example.upnplibrary): a found renderer as the
// device list shows it; equal to any other wrapper of the same Cling device.
package com.example.upnplibrary.entity;

import com.example.upnplibrary.model.Device;

public class ClingDevice extends Device implements IDevice {

    public ClingDevice(org.fourthline.cling.model.meta.Device device) {
        super(device);
    }
}

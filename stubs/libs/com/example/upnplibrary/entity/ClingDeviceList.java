// Stand-in for the unserved casting library (com.example.upnplibrary): the last device list the
// picker showed.
package com.example.upnplibrary.entity;

import java.util.Collection;

public class ClingDeviceList {

    private static final ClingDeviceList INSTANCE = new ClingDeviceList();

    private Collection<ClingDevice> clingDeviceList;

    public static ClingDeviceList getInstance() {
        return INSTANCE;
    }

    public void setClingDeviceList(Collection<ClingDevice> list) {
        this.clingDeviceList = list;
    }
}

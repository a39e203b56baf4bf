// Stand-in for the unserved casting library (com.example.upnplibrary): the device manager a screen
// hands to ClingManager/UpnpManager when the service connects (the selection itself is kept by
// ClingManager).
package com.example.upnplibrary.service.manager;

public class DeviceManager {
}

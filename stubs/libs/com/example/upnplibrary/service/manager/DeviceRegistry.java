// Stand-in for the unserved casting library (com.example.upnplibrary): the device registry the
// older screens hand to UpnpServiceManager when the service connects (the devices themselves are
// kept in the service's Cling registry).
package com.example.upnplibrary.service.manager;

public class DeviceRegistry {
}

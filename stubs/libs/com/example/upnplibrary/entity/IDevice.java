// Stand-in for the unserved casting library (com.example.upnplibrary): a device as the device list
// callbacks report it.
package com.example.upnplibrary.entity;

public interface IDevice {
}

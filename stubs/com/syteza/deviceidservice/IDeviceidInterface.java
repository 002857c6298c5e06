// Stand-in for the device-id service's AIDL interface (the device's own service; not rebuilt).
package com.syteza.deviceidservice;

public interface IDeviceidInterface {
}

/*
 * Holds a device-id service handle, a connection listener, and a static bound flag and library
 * name. Native methods take an instance and pass in a service, return a listener or pass a
 * message. @Keep on every member stops code shrinkers from removing or renaming it.
 */
package com.syteza.opendeviceidlibrary;

import android.support.annotation.Keep;

import com.syteza.deviceidservice.IDeviceidInterface;

@Keep
public class OpenDeviceId {
    @Keep
    private static String libraryName = "OpenDeviceId library";

    @Keep
    private static boolean bound = false;

    @Keep
    private IDeviceidInterface service;

    @Keep
    private OnConnectionListener listener;

    // Native accessors used by inner classes to reach private state
    @Keep
    static native IDeviceidInterface access$3000(OpenDeviceId openDeviceId, IDeviceidInterface service);

    @Keep
    static native OnConnectionListener access$3200(OpenDeviceId openDeviceId);

    @Keep
    static native void access$3300(OpenDeviceId openDeviceId, String message);

    @Keep
    private native void a(String message);

    @Keep
    public interface OnConnectionListener {
        @Keep
        void onConnected(OpenDeviceId openDeviceId);
    }
}

package com.lorreto.media.widget;

/**
 * Registered with the controller; it has no event of its own beyond FullScreenCallback's.
 */
public interface ControllerCallback {
}

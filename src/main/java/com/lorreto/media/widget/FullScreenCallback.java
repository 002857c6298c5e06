package com.lorreto.media.widget;

/**
 * The controller's full-screen button switched full screen on or off.
 */
public interface FullScreenCallback {
    void onFullScreenChanged(boolean isFullScreen);
}

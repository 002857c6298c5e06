package com.lorreto.media.listener;

/**
 * The video cannot be played: the player screen should close.
 */
public interface OnExitListener {
    void onFinish();
}

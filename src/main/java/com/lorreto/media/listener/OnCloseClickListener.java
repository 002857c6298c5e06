package com.lorreto.media.listener;

/**
 * The player's close button was pressed.
 */
public interface OnCloseClickListener {
    void onCloseClicked();
}

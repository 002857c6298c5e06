package com.lorreto.media.listener;

/**
 * Registered with the player; it has no event of its own beyond the other listeners'.
 */
public interface OnPlayListener {
}

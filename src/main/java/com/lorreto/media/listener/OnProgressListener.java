package com.lorreto.media.listener;

/**
 * Told the position every second while the video plays (both in ms; totalLength above zero).
 */
public interface OnProgressListener {
    void onProgress(long currentPosition, long totalLength);
}

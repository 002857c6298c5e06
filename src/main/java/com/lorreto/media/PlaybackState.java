package com.lorreto.media;

/**
 * Player states (VideoController.state) and the state the last player screen stopped in.
 */
public final class PlaybackState {
    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int COMPLETED = 3;

    /** Set by PlayerUtils.onPlayStop; cleared when a new player starts. */
    public static int stopped = IDLE;

    public static void reset() {
        stopped = IDLE;
    }
}

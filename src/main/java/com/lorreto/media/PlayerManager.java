/*
 * Tracks the one player activity on screen through a shared instance: register finishes the
 * earlier activity when playing is set, it is still reachable and it is not the one registering,
 * and then records the new one.
 */
package com.lorreto.media;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One player screen at a time: registering a new one closes the one still playing.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    /**
     * Weak, so a finished screen held here can still be collected.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean playing;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        Activity previous = current.get();
        if (playing && previous != null && previous != activity) {
            previous.finish();
        }
        setCurrentActivity(activity);
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

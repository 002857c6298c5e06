package com.lorreto.media.util;

import android.app.Activity;
import android.media.AudioManager;
import android.view.WindowManager;

import com.lorreto.media.PlaybackState;

/**
 * The player screen's start intent and the window settings of each playback step.
 */
public final class PlayerUtils {

    /** The play list's path: the data of the intent that started the player. */
    public static String getVideoKey(Activity activity) {
        return activity.getIntent().getData().getPath();
    }

    public static void onPlayStart(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void onPlayReady(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public static void onPlayEnd(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void onPlayStop(Activity activity, int state) {
        PlaybackState.stopped = state;
    }
}

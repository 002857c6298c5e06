package com.lorreto.media;

/**
 * The exit dialog's leave button: ends playback and opens the detail page.
 */
public class ExitDialogListener {
    private final VideoActivity activity;

    public ExitDialogListener(VideoActivity activity) {
        this.activity = activity;
    }

    public void onExit() {
        activity.finishPlayback();
    }
}

package com.lorreto.media.util;

import android.app.Activity;
import android.util.Log;

/**
 * Play statistics of one video (start, half, complete, exit), written to the log with the app
 * that showed it: no server is named for them.
 */
public class StatReporter {
    private final String app;
    private final String videoId;

    public StatReporter(Activity activity, String videoId) {
        this.app = activity.getPackageName();
        this.videoId = videoId;
    }

    public void reportStart() {
        report("start");
    }

    public void reportHalf() {
        report("half");
    }

    public void reportComplete() {
        report("complete");
    }

    public void reportExit() {
        report("exit");
    }

    private void report(String event) {
        Log.i("StatReporter", event + " " + videoId + " " + app);
    }
}

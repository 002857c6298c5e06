package com.lorreto.media.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class ScreenUtils {

    /** An unspecified mode follows the video: landscape when it is wider than high, else portrait. */
    public static void adjust(Activity activity, int mode, int width, int height) {
        if (mode == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            mode = width > height ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        activity.setRequestedOrientation(mode);
    }
}

package com.lorreto.media.util;

import android.app.Activity;
import android.content.Intent;

public final class AppUtils {

    /** Opens the app's launcher screen; nothing when the app is not installed. */
    public static void launch(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}

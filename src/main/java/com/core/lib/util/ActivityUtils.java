package com.core.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.core.lib.base.BaseApplication;

public class ActivityUtils {
    /**
     * Starts cls with the extras; the caller finishes when finish is true.
     */
    public static void start(Activity activity, Class<? extends Activity> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Opens the system page of this app, where its permissions are switched. It starts from the
     * application as a new task, so no result comes back: callers pass -1, no request code.
     */
    public static void openPermissionSetting(int requestCode) {
        BaseApplication app = BaseApplication.getInstance();
        app.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

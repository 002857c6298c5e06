package com.core.lib.util;

import android.app.Activity;
import android.content.Context;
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
     * Opens this app's page of the system settings, where its permissions are granted; requestCode
     * is -1 at every caller: nothing comes back.
     */
    public static void openPermissionSetting(int requestCode) {
        Context app = BaseApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens url in the app that handles it (a browser or the app the link names).
     */
    public static void openUrl(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

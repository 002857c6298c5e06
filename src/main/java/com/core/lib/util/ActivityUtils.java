package com.core.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
}

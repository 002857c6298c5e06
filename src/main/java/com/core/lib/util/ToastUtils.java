/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package com.core.lib.util;

import android.widget.Toast;

import com.core.lib.base.BaseApplication;

public class ToastUtils {
    /**
     * The resource is resolved to text first and then goes through the String overload.
     */
    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void show(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}

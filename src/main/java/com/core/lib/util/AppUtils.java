/*
 * Reads the version name and code from the app's own PackageInfo, which it gets through the
 * application instance kept by BaseApplication.
 */
package com.core.lib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.core.lib.base.BaseApplication;

/**
 * The app's own version, from its package.
 */
public class AppUtils {

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    /**
     * Calling this before BaseApplication.onCreate would find no application instance.
     */
    private static PackageInfo packageInfo() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package name. The checked exception is rethrown unchecked
            // so that callers need no try.
            throw new IllegalStateException(e);
        }
    }
}

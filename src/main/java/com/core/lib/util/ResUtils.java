/*
 * Resolves a string resource through the application instance, for callers that have no Context of
 * their own.
 */
package com.core.lib.util;

import com.core.lib.base.BaseApplication;

public class ResUtils {
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}

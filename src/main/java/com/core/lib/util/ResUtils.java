package com.core.lib.util;

import com.core.lib.base.BaseApplication;

/**
 * Resources read without a Context at hand.
 */
public class ResUtils {
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}

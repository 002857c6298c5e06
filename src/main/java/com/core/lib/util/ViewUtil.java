/*
 * Has small view helpers built on LayoutInflater and the system display metrics.
 */
package com.core.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtil {
    public static View inflate(Context context, int layoutId) {
        // No parent is given, so the root's layout_* attributes have no parent to apply to.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int dp2px(float dp) {
        // For example, 16 dp at a density of 2.0 is 32 px. Math.round keeps odd values such as 1.5
        // at 1.5 from being truncated to 1.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

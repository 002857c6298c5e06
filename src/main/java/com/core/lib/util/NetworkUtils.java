/*
 * Answers connectivity questions from the ConnectivityManager's active network.
 */
package com.core.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.lib.base.BaseApplication;

public class NetworkUtils {
    /**
     * getActiveNetworkInfo gives null when there is no active network, so both callers check for
     * null first.
     */
    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        // This uses the application instance, while isWifi uses the caller's context.
        NetworkInfo info = activeNetwork(BaseApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connection counts only when it is up and its type is Wi-Fi, so mobile data gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

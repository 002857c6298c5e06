// Stand-in for Tencent's stats SDK (not rebuilt): starting records the key and version.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    private static String appKey;

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws Exception {
        StatService.appKey = appKey;
        return true;
    }
}

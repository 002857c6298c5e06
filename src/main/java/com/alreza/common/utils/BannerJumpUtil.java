package com.alreza.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.alreza.bean.BannerInfo;

/**
 * Opens what a banner links to: its web page in H5WebViewActivity.
 */
public class BannerJumpUtil {
    private static final String H5_ACTIVITY = "com.alreza.view.assist.ui.H5WebViewActivity";

    public static void jump(BannerInfo banner, Activity activity) {
        String link = banner.getRealLinkSrc();
        if (link != null && !link.isEmpty()) {
            activity.startActivity(new Intent().setClassName(activity, H5_ACTIVITY).putExtra("BANNER", banner));
        }
    }
}

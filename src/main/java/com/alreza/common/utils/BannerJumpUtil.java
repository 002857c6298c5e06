package com.alreza.common.utils;

import android.app.Activity;

import com.alreza.bean.BannerInfo;
import com.alreza.view.assist.ui.H5WebViewActivity;

/**
 * Opens what a banner links to: its web page in H5WebViewActivity.
 */
public class BannerJumpUtil {
    public static void jump(BannerInfo banner, Activity activity) {
        if (banner.getRealLinkSrc() != null && !banner.getRealLinkSrc().isEmpty()) {
            H5WebViewActivity.start(activity, banner);
        }
    }
}

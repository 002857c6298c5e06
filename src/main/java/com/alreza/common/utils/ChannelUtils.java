/*
 * Reads one string from this app's own manifest meta-data through the package manager; the
 * GET_META_DATA flag is what makes the metaData bundle get filled in.
 */
package com.alreza.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.core.lib.base.BaseApplication;

/**
 * The install channel, read from the manifest's CHANNEL meta-data.
 */
public class ChannelUtils {
    public static String getChannel() {
        try {
            BaseApplication app = BaseApplication.getInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // This catches only the checked lookup exception and returns an empty string instead
            // of passing it on.
            return "";
        }
    }
}

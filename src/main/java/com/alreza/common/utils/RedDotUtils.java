package com.alreza.common.utils;

import com.alreza.app.Settings;
import com.alreza.basics.common.UpdateInfo;
import com.core.lib.util.AppUtils;
import com.core.lib.util.SPUtils;

/**
 * Red dots for a newer version: on the check-update row while the stored update is newer than this
 * app, and on the settings' about row until it is opened for that version.
 */
public class RedDotUtils {
    private static final String PREFS_NAME = "RED_DOT";
    private static final String KEY_ABOUT_SEEN = "ABOUT_SEEN";

    public static boolean hasNewVersion() {
        UpdateInfo update = Settings.getUpdate();
        return update != null && update.getVc() > AppUtils.getVersionCode();
    }

    public static boolean hasAboutRedDot() {
        return hasNewVersion() && Settings.getUpdate().getVc() != SPUtils.getInstance(PREFS_NAME).getInt(KEY_ABOUT_SEEN, 0);
    }

    /**
     * Remembers the stored update's version as seen, so the about dot stays off until a newer one.
     */
    public static void clearAboutRedDot() {
        if (hasNewVersion()) {
            SPUtils.getInstance(PREFS_NAME).put(KEY_ABOUT_SEEN, Settings.getUpdate().getVc());
        }
    }
}

package com.alreza.app;

import com.core.lib.base.BaseApplication;

/**
 * Fixed app-wide values.
 */
public class AppConfig {
    /**
     * The app's cache folder, which the settings screen measures and clears.
     */
    public static final String CACHE_PATH = BaseApplication.getInstance().getCacheDir().getPath();
}

package com.core.lib.base;

import android.app.Application;

import com.core.lib.util.AppManager;

/**
 * Application base: keeps the running instance for the utilities that need a Context, and lets
 * AppManager follow the open activities.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    public static BaseApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(AppManager.getInstance());
    }
}

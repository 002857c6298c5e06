package com.core.lib.base;

import android.app.Application;

/**
 * Application base: keeps the running instance for the utilities that need a Context.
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
    }
}

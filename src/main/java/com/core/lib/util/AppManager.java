/*
 * Tracks the live activities through the lifecycle callbacks: each one is added on create and
 * removed on destroy, and hasActivity checks them by exact class. The other lifecycle callbacks
 * are left empty.
 */
package com.core.lib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, in the order they were created (registered by BaseApplication).
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * The list holds strong references to the activities until each one is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // The match is exact on the runtime class, so an instance of a subclass of cls does
            // not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation order is kept because activities are appended.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

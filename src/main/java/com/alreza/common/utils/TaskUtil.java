package com.alreza.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alreza.common.callback.SimpleTaskCallback;

/**
 * Delayed work on the main thread, all of it cancelled at once by cancelAll.
 */
public class TaskUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runDelayed(long delayMs, final SimpleTaskCallback callback) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        }, delayMs);
    }

    public static void cancelAll() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}

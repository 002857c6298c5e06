/*
 * Writes debug log lines under a fixed tag or a caller-given tag, only while the public debug flag
 * is true.
 */
package com.core.lib.util;

import android.util.Log;

/**
 * Debug log, written only while debug is on.
 */
public class LogUtils {
    private static final String TAG = "huanle";
    /**
     * The flag is public and mutable, so any caller can switch logging off for the whole process.
     */
    public static boolean debug = true;

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void log(Object tag, Object message) {
        if (debug) {
            // String.valueOf turns a null tag or message into the text "null".
            Log.d(String.valueOf(tag), String.valueOf(message));
        }
    }
}

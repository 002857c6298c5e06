/*
 * Gives the wall-clock time in milliseconds since the epoch.
 */
package com.core.lib.util;

public class TimeUtils {
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}

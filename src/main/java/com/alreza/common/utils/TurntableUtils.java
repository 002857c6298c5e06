/*
 * Two preference entries are kept: the day as yyyyMMdd and the count. getCount uses the stored
 * count only while the stored day equals today, so the first read on a new day returns DAILY_COUNT
 * without writing anything.
 */
package com.alreza.common.utils;

import com.core.lib.util.SPUtils;
import com.core.lib.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The turntable spins left today, stored with the day; each new day starts again at DAILY_COUNT.
 */
public class TurntableUtils {
    public static final int DAILY_COUNT = 3;
    private static final String PREFS_NAME = "TURNTABLE";
    private static final String KEY_DAY = "DAY";
    private static final String KEY_COUNT = "COUNT";

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(TimeUtils.currentTime()));
    }

    public static int getCount() {
        SPUtils prefs = SPUtils.getInstance(PREFS_NAME);
        return today().equals(prefs.getString(KEY_DAY)) ? prefs.getInt(KEY_COUNT, DAILY_COUNT) : DAILY_COUNT;
    }

    /**
     * The count is saved together with today's date, so a count written at 23:59 is ignored after
     * midnight.
     */
    public static void setCount(int count) {
        SPUtils prefs = SPUtils.getInstance(PREFS_NAME);
        prefs.put(KEY_DAY, today());
        prefs.put(KEY_COUNT, count);
    }
}

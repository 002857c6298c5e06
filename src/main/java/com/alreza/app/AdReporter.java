package com.alreza.app;

import com.alreza.common.utils.StatsReporter;

/**
 * Reports an ad event to the statistics as one "ad" event with its fields in order.
 */
public class AdReporter {
    public static void report(long time, long start, long end, int duration, String adId, int source, int type, int action) {
        StatsReporter.report("ad", "data", time + "," + start + "," + end + "," + duration + "," + adId
                + "," + source + "," + type + "," + action);
    }
}

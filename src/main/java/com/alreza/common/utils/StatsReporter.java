package com.alreza.common.utils;

import com.core.lib.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Usage statistics, sent to the analytics service as events with an optional key and value.
 */
public class StatsReporter {
    public static void report(String eventId) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId);
    }

    public static void report(String eventId, String key, String value) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, Collections.singletonMap(key, value));
    }
}

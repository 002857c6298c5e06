package com.lorreto.media.cache;

import android.content.Context;

/**
 * Values kept across restarts under a key, as text.
 */
public final class DataCache {
    private static final String NAME = "lorreto_media_cache";

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }
}

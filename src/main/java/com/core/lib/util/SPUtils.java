/*
 * Wraps a named SharedPreferences file from the application instance. Plain values are stored
 * directly, and objects go through Java serialization into a Base64 string stored under the same
 * key. Each write is committed with apply. A stored object that is missing or unreadable comes
 * back as null.
 */
package com.core.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.core.lib.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One preferences file. Objects are stored serialized (Base64), so they survive a restart; null
 * removes the key.
 */
public class SPUtils {
    private final SharedPreferences preferences;

    /**
     * Every getInstance call makes a new wrapper, but all wrappers for the same name work on the
     * same preferences file.
     */
    private SPUtils(String name) {
        preferences = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        // apply saves in the background, so a read straight afterwards already sees the new value
        // in memory.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putObject(String key, Object value) {
        if (value == null) {
            // Storing null removes the key, so getObject returns null for it afterwards.
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the string on a single line, and getObject decodes it with the same
            // flag.
            put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // The value and everything it refers to must be Serializable. Otherwise the call fails
            // with this exception, which names the key.
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }

    public Object getObject(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            // Bad Base64 data or a class that no longer matches the stored object also gives null,
            // the same result as a missing key.
            return null;
        }
    }
}

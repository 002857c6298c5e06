package com.core.lib.util;

/**
 * Classes by name.
 */
public class ClassUtil {
    /** The class of that name, or null when there is none. */
    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

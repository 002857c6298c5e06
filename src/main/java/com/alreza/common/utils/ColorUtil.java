package com.alreza.common.utils;

/**
 * Colours as the server writes them ("ff5a8c", "#ff5a8c") in the form Color.parseColor reads.
 */
public class ColorUtil {
    public static String formatColor(String color) {
        return color.startsWith("#") ? color : "#" + color;
    }
}

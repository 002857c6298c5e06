package com.core.lib.util;

import java.io.File;
import java.util.Locale;

/**
 * Folder sizes and clearing folders.
 */
public class FileUtils {

    /**
     * The bytes of all files under folder (0 when it does not exist).
     */
    public static long getFolderSize(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return folder.isFile() ? folder.length() : 0;
        }
        long size = 0;
        for (File file : files) {
            size += getFolderSize(file);
        }
        return size;
    }

    /**
     * The size in B, KB, MB or GB with two decimals above bytes, e.g. "0B", "1.50KB".
     */
    public static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * Deletes everything inside the folder at path and keeps the folder.
     */
    public static void clearDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file.getPath());
            }
        }
    }

    /**
     * Deletes the file or folder at path with everything inside it.
     */
    public static void deleteDirectory(String path) {
        clearDirectory(path);
        new File(path).delete();
    }
}

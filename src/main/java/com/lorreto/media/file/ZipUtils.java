/*
 * Extracts each entry of a zip archive under a folder named after the archive, creating folders as
 * needed and overwriting files already there.
 */
package com.lorreto.media.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    /**
     * Unzips zipPath into a folder of dir named after the zip without ".zip" ("promo.zip" into
     * dir/promo).
     */
    public static void unzip(String dir, String zipPath) throws IOException {
        String name = new File(zipPath).getName();
        // Drops the last four characters, so zipPath is expected to end in .zip.
        File folder = new File(dir, name.substring(0, name.length() - 4));
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An entry can come before any directory entry for its folder, so its parents are
                // made here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read gives -1 at the end of the current entry, which ends the copy for that
                    // file.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}

package com.lorreto.media.util;

import com.lorreto.media.model.VideoInfo;

public final class VideoUtils {

    /** The video comes with a zip of a local page. */
    public static boolean isLocalPage(VideoInfo info) {
        return info.getZipPath() != null && info.getZipPath().endsWith(".zip");
    }
}

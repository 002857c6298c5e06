package com.lorreto.media.constant;

/**
 * Extras of the detail page's intent.
 */
public final class IntentKeys {
    public static final String COMPLETED = "completed";
    public static final String URL = "url";
    public static final String VIDEO_INFO = "video_info";
}

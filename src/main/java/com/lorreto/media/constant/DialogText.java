package com.lorreto.media.constant;

/**
 * The exit dialog's texts when PlayerConfig gives none: the message and the line beneath it, before
 * and after half of the video has been watched.
 */
public final class DialogText {
    public static final String DEFAULT_CONSUME_DES = "视频还没看完，确定要离开吗？";
    public static final String DEFAULT_CP_DES = "看完视频才能领取奖励";
    public static final String DEFAULT_CONSUME_SUCCEED_DES = "视频已看过一半，确定要离开吗？";
    public static final String DEFAULT_CP_SUCCEED_DES = "再看一会儿就能领取奖励";
}

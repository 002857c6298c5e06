// Stand-in for Tencent's stats SDK configuration (not rebuilt): keeps the install channel.
package com.tencent.stat;

public class StatConfig {
    private static String installChannel;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }
}

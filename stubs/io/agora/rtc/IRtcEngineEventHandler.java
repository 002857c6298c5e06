// Stand-in for the Agora RTC SDK (no video): the engine's callbacks, each empty until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
        public static final int CLIENT_ROLE_AUDIENCE = 2;
    }

    /**
     * Carries only five of the SDK's RtcStats fields; others, such as totalDuration, are absent.
     */
    public static class RtcStats {
        public int users;
        public int rxBytes;
        public int rxKBitRate;
        public int txBytes;
        public int txKBitRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int receivedFrameRate;
        public int receivedBitrate;
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
        public int sentBitrate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }
}

// Stand-in for the Agora RTC SDK (no video). Every channel holds two remote users, uid 1 and 2
// (the machine's two cameras). joinChannel answers on the main thread: onJoinChannelSuccess, then
// onUserJoined and onFirstRemoteVideoFrame for uid 1 and 2, then one onRtcStats tick with data
// arriving; leaveChannel answers onLeaveChannel. Settings calls are accepted and do nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static final int[] REMOTE_UIDS = {1, 2};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler eventHandler;

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Ignores the app id and context and never throws, unlike the SDK's create, which declares
     * Exception.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Returns nothing, where the SDK's joinChannel returns an int status; this stub calls back on
     * the main thread, while the SDK calls its handler from its own thread.
     */
    public void joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onJoinChannelSuccess(channelName, uid, 0);
                for (int remoteUid : REMOTE_UIDS) {
                    eventHandler.onUserJoined(remoteUid, 0);
                    eventHandler.onFirstRemoteVideoFrame(remoteUid, 640, 480, 0);
                }
                IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
                stats.users = REMOTE_UIDS.length + 1;
                stats.rxKBitRate = 500;
                stats.rxBytes = 62500;
                eventHandler.onRtcStats(stats);
            }
        });
    }

    public void leaveChannel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
                stats.users = REMOTE_UIDS.length + 1;
                eventHandler.onLeaveChannel(stats);
            }
        });
    }

    /**
     * The SDK's versions of these setters return an int status code and change the engine's state.
     */
    public void setChannelProfile(int profile) {
    }

    public void enableVideo() {
    }

    public void enableAudio() {
    }

    public void disableAudio() {
    }

    public void pauseAudioMixing() {
    }

    public void resumeAudioMixing() {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void muteAllRemoteVideoStreams(boolean muted) {
    }

    public void setVideoProfile(int profile, boolean swapWidthAndHeight) {
    }

    public void setClientRole(int role, String permissionKey) {
    }

    public void setLogFile(String filePath) {
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
    }

    public void setupLocalVideo(VideoCanvas canvas) {
    }

    public void setRemoteVideoStreamType(int uid, int streamType) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }
}

/*
 * Joins a live-broadcast video channel through the Agora RtcEngine, shows one remote renderer per
 * expected camera uid in remoteViewContainer, and drives cover images and a large main window from
 * engine callbacks. joinRtcChannel creates the engine, builds and binds the camera views, then
 * joins. After that, rtcEventHandler records stream readiness and posts its view changes to the UI
 * thread, either with runOnUiThread or with a short delayed ObservableTask. remoteUids,
 * remoteVideoViews and mainVideoView are shared by those callbacks and by the broadcast helpers
 * startBroadcast, startLocalPreview and stopBroadcast. Subclasses react through the empty
 * protected hooks.
 */
package com.alreza.view.home.ui;

import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.lib.util.EmptyUtils;
import com.core.lib.util.LogUtils;
import com.core.lib.util.NetworkUtils;
import com.core.lib.base.mvp.BaseView;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.utils.ObservableTask;
import com.alreza.bean.GameRoom;
import com.alreza.huanle.R;

import io.reactivex.ObservableEmitter;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;

public abstract class BaseVideoActivity<V extends BaseView, P extends com.core.lib.base.mvp.BasePresenter> extends BaseMp4Activity<V, P> {
    /**
     * Null until initRtcEngine succeeds, and set back to null in onLeaveChannel and onDestroy, so
     * every use in this class checks it first.
     */
    protected RtcEngine rtcEngine;
    /**
     * Uid bound by setupLocalVideo in startLocalPreview; startBroadcast sets it only on a call
     * made while not yet broadcasting.
     */
    protected int localUid;
    /**
     * One renderer per entry of remoteUids, at the same index; built in joinRtcChannel and toggled
     * so that normally only the currentCamera index is visible.
     */
    protected SurfaceView[] remoteVideoViews;
    /**
     * Camera uids for the room, stored as the array handed to joinRtcChannel after its first two
     * entries may have been swapped. Indexes 0 and 1 are the slots behind the stream-ready flags
     * and slot0NoVideo/slot1NoVideo.
     */
    private int[] remoteUids;
    /**
     * When non-null at leave time, onLeaveChannel relaunches GameActivity for this room instead of
     * only finishing.
     */
    protected GameRoom pendingRoom;

    protected ViewGroup mainVideoContainer;
    protected ViewGroup remoteViewContainer;
    /**
     * Created by startLocalPreview or showRemoteVideo, and nulled whenever mainVideoContainer is
     * emptied; showRemoteVideo builds one only while this is null.
     */
    private SurfaceView mainVideoView; // SurfaceView for the large window
    protected ImageView currentImageView;
    protected View currentLayout;
    /**
     * Incremented on every local stats report that has no sent bitrate or arrives while local
     * video is disabled. A good report does not reset it, so any three such reports trigger the
     * cover, not only consecutive ones.
     */
    protected int noLocalVideoCount = 0;
    /**
     * Stats ticks counted before the freeze check in onRtcStats can run; it stops growing once it
     * reaches 3 and both covers exist.
     */
    protected int statsTickCount = 0;
    protected boolean isBroadcasting = false;

    /**
     * While true, the next stats tick with incoming bitrate and a ready first stream calls
     * onSwitchStreamReady and clears this flag.
     */
    protected boolean pendingSwitch = false;

    /**
     * True while slot 0 is judged to have no incoming video. It starts true, so the first positive
     * stats report for the slot counts as a change.
     */
    protected boolean slot0NoVideo = true;
    protected boolean slot1NoVideo = true;

    /**
     * When false, startLocalPreview tears local video down instead of starting it, and
     * onLocalVideoStats treats every report as having no video.
     */
    protected boolean localVideoEnabled = true;

    /**
     * Engine callbacks here run on the engine's own thread, so the ones that change views hand
     * that work to the UI thread.
     */
    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            LogUtils.log("进入房间" + uid + "   " + elapsed + "   " + channel);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, final int uid, int elapsed) {
            LogUtils.log("重新加入房间 " + uid + "   " + elapsed + "   " + channel);
        }

        // left the channel
        @Override
        public void onLeaveChannel(final RtcStats stats) {
            // Teardown happens only for a non-null report. The room switch or the finish therefore
            // follows the engine's confirmation of the leave.
            if (!EmptyUtils.isNull(stats)) {
                LogUtils.log("离开房间  " + stats.users);
                // Dropping the reference makes hasNoRtcEngine return true and turns later engine
                // calls in this class into no-ops.
                rtcEngine = null;
                clearGameSession();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // relaunchAndFinish does nothing, not even finish, if another launch
                        // happened within the last 300 ms.
                        if (EmptyUtils.isNotNull(pendingRoom)) {
                            GameActivity.relaunchAndFinish(BaseVideoActivity.this, pendingRoom);
                        } else {
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int err) {
            LogUtils.log("onError " + err);
        }

        @Override
        public void onWarning(int warn) {
            LogUtils.log("onWarning " + warn);
        }

        // first remote video frame
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            LogUtils.log("onFirstRemoteVideoFrame " + uid);
            if (EmptyUtils.isNotNull(remoteUids)) {
                // Only the slot 0 uid drives playback readiness; a first frame from the slot 1 uid
                // only sets secondStreamReady.
                if (0 < remoteUids.length && uid == remoteUids[0]) {
                    firstStreamReady = true;
                    firstFrameReceived = true;

                    // The stream-ready hooks run only once the slot 0 user has joined; before
                    // that, only the two flags are set.
                    if (mainUserJoined) {
                        if (isPlaying) {
                            onStreamReadyWhilePlaying();
                        } else {
                            onStreamReady();
                        }
                    }

                    onFirstRemoteFrame();

                }
                if (1 < remoteUids.length && uid == remoteUids[1]) {
                    secondStreamReady = true;
                }
            }
        }

        // user joined channel
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            LogUtils.log("用户加入" + uid);
            boolean isFound = false;
            if (EmptyUtils.isNotNull(remoteUids)) {
                // mainUserJoined makes onMainUserJoined and the delayed view reveal run only the
                // first time the slot 0 uid joins.
                if (!mainUserJoined && 0 < remoteUids.length && uid == remoteUids[0]) {
                    mainUserJoined = true;
                    onMainUserJoined();
                    scheduleRemoteViewsShow();
                }
                for (int remoteUid : remoteUids) {
                    if (uid == remoteUid) {
                        isFound = true;
                        break;
                    }
                }
            }
            // Uids outside remoteUids go to handleUserJoined and camera uids never do. When
            // remoteUids is null, every joining uid takes this path.
            if (!isFound) {
                handleUserJoined(uid);
            }
        }

        // user offline
        @Override
        public void onUserOffline(final int uid, int reason) {
            LogUtils.log("用户离开" + uid);
            handleUserOffline(uid);
        }

        @Override
        public void onRtcStats(final RtcStats stats) {
            if (!EmptyUtils.isNull(stats)) {
                LogUtils.log("onRtcStats:" + stats.rxBytes + "   " + stats.rxKBitRate + "   " + stats.users + "   " + stats.txBytes + "   " + stats.txKBitRate + "   " + pendingSwitch);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A positive received bitrate lets a pending switch finish, but only after
                        // slot 0 has delivered its first frame.
                        if (0 < stats.rxKBitRate) {
                            if (pendingSwitch) {
                                if (EmptyUtils.isNotNull(remoteUids) && 0 < remoteUids.length && firstStreamReady) {
                                    onSwitchStreamReady();
                                    pendingSwitch = false;
                                }
                            }
                        }
                        // Receiving nothing while both covers are hidden is reported to the
                        // subclass as lost video, again on every such tick.
                        if (0 >= stats.rxKBitRate) {
                            if (View.GONE == firstCoverView.getVisibility() && View.GONE == secondCoverView.getVisibility()) {
                                onRemoteVideoLost();
                            }
                        }
                        // After three ticks, a zero received bitrate with both covers hidden shows
                        // the cover for currentCamera and hides every remote renderer. For
                        // example, with currentCamera 1, secondCoverView becomes visible and
                        // firstCoverView stays gone.
                        if (EmptyUtils.isNotNull(firstCoverView) && EmptyUtils.isNotNull(secondCoverView) && 3 <= statsTickCount) {
                            if (0 == stats.rxKBitRate) {
                                if (View.GONE == firstCoverView.getVisibility() && View.GONE == secondCoverView.getVisibility()) {
                                    firstCoverView.setVisibility(0 == currentCamera ? View.VISIBLE : View.GONE);
                                    secondCoverView.setVisibility(1 == currentCamera ? View.VISIBLE : View.GONE);
                                    if (EmptyUtils.isNotNull(remoteVideoViews)) {
                                        for (SurfaceView view : remoteVideoViews) {
                                            if (EmptyUtils.isNotNull(view)) {
                                                view.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    // Resetting both flags means the next positive report for
                                    // either slot counts as a change, and setSlotNoVideo shows
                                    // that slot's view again.
                                    slot0NoVideo = true;
                                    slot1NoVideo = true;
                                }
                            }
                        } else {
                            statsTickCount++;
                        }
                    }
                });
            }
        }

        // update remote stream stats
        @Override
        public void onRemoteVideoStats(final RemoteVideoStats remoteVideoStats) {
            if (!EmptyUtils.isNull(remoteVideoStats)) {
                LogUtils.log("onRemoteVideoStats " + remoteVideoStats.uid + "   " + remoteVideoStats.receivedFrameRate + "   " + remoteVideoStats.receivedBitrate);
                if (EmptyUtils.isNotNull(remoteUids)) {
                    // Each call acts only when the reported uid is the one stored at that slot
                    // index.
                    updateSlotState(remoteVideoStats, 0);
                    updateSlotState(remoteVideoStats, 1);

                    // Stats for camera uids end here. Everything below handles any other user,
                    // drawn in the main container while currentLayout is visible.
                    for (int uid : remoteUids) {
                        if (remoteVideoStats.uid == uid) {
                            return;
                        }
                    }
                    // The main view is dropped only when both frame rate and bitrate are zero or
                    // less; any positive value shows it instead.
                    if (0 >= remoteVideoStats.receivedFrameRate && 0 >= remoteVideoStats.receivedBitrate) {
                        if (currentLayout.getVisibility() == View.VISIBLE) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (EmptyUtils.isNotNull(rtcEngine)) {
                                        // The renderer is unbound before its view is removed and
                                        // forgotten, so a later showRemoteVideo call can build a
                                        // fresh one.
                                        rtcEngine.setupRemoteVideo(null);
                                    }
                                    mainVideoContainer.removeAllViews();
                                    mainVideoView = null;
                                    showCover(true);
                                }
                            });
                        }
                    } else {
                        if (currentLayout.getVisibility() == View.VISIBLE) {
                            // showRemoteVideo changes nothing while a main view exists, so
                            // repeated reports add no further views.
                            showRemoteVideo(remoteVideoStats.uid);
                        }
                    }
                }
            }
        }

        // network quality check
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Counts as good only when both directions are EXCELLENT or GOOD. For example, tx GOOD
            // with rx POOR gives false.
            onNetworkQualityChanged((Constants.QUALITY_EXCELLENT == txQuality || Constants.QUALITY_GOOD == txQuality)
                    && (Constants.QUALITY_EXCELLENT == rxQuality || Constants.QUALITY_GOOD == rxQuality));
        }

        // local video stats
        @Override
        public void onLocalVideoStats(final LocalVideoStats localVideoStats) {
            if (!EmptyUtils.isNull(localVideoStats)) {
                LogUtils.log("onLocalVideoStats" + localVideoStats.sentFrameRate + "  " + localVideoStats.sentBitrate);
                // Sent video counts only while local video is enabled. While broadcasting, such a
                // report brings back a hidden main container.
                if (localVideoEnabled && 0 != localVideoStats.sentBitrate) {
                    if (isBroadcasting) {
                        if (View.GONE == mainVideoContainer.getVisibility()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCover(false);
                                }
                            });
                        }
                    }
                } else {
                    noLocalVideoCount++;
                    // The cover appears on the third no-video report: the count goes 1, 2, 3, and
                    // since 3 > 2 it is reset to 0.
                    if (2 < noLocalVideoCount) {
                        noLocalVideoCount = 0;
                        noLocalVideoCount = 0;
                        if (isBroadcasting) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCover(true);
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * Called on the UI thread from onRtcStats whenever nothing is received and both covers are
     * hidden.
     */
    protected void onRemoteVideoLost() {
        // override this
    }

    /**
     * The main container and currentImageView always end up in opposite visibility.
     */
    private void showCover(boolean show) {
        mainVideoContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        currentImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * showRemoteViews touches views, so it is posted from the engine callback instead of being
     * called directly.
     */
    private void scheduleRemoteViewsShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRemoteViews(true);
            }
        });
    }

    /**
     * Called on the UI thread once pendingSwitch is set, traffic is flowing and slot 0 is ready;
     * pendingSwitch is cleared right after it returns.
     */
    protected void onSwitchStreamReady() {
        // override this
    }

    /**
     * The slot parameter is an index into remoteUids, not a user id. The slot counts as
     * receiving only when both bitrate and frame rate are positive.
     */
    private void updateSlotState(final IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats, int slot) {
        if (!EmptyUtils.isNull(remoteVideoStats)) {
            if (EmptyUtils.isNotNull(remoteUids) && slot < remoteUids.length && remoteVideoStats.uid == remoteUids[slot]) {
                if (0 < remoteVideoStats.receivedBitrate && 0 < remoteVideoStats.receivedFrameRate) {
                    setSlotNoVideo(slot, false);
                } else {
                    setSlotNoVideo(slot, true);
                }
            }
        }
    }

    /**
     * Runs on the UI thread and acts only on a real change of a slot's flag, so repeated identical
     * reports do nothing. For the slot equal to currentCamera, it makes that renderer visible if
     * hidden and hides the other. After 300 ms, it shows that slot's cover when noVideo is true
     * and hides the other cover.
     */
    protected void setSlotNoVideo(final int slot, final boolean noVideo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (0 == slot && slot0NoVideo != noVideo) {
                    LogUtils.log("1");
                    slot0NoVideo = noVideo;
                    if (currentCamera == slot) {
                        if (EmptyUtils.isNotNull(remoteVideoViews[slot]) && View.GONE == remoteVideoViews[slot].getVisibility()) {
                            remoteVideoViews[slot].setVisibility(View.VISIBLE);
                            if (EmptyUtils.isNotNull(remoteVideoViews[1])) {
                                remoteVideoViews[1].setVisibility(View.GONE);
                            }
                        }
                        setStreamViewVisibility(noVideo ? View.VISIBLE : View.GONE, View.GONE);
                    }
                } else if (1 == slot && slot1NoVideo != noVideo) {
                    LogUtils.log("2");
                    slot1NoVideo = noVideo;
                    if (currentCamera == slot) {
                        if (EmptyUtils.isNotNull(remoteVideoViews[slot]) && View.GONE == remoteVideoViews[slot].getVisibility()) {
                            remoteVideoViews[slot].setVisibility(View.VISIBLE);
                            if (EmptyUtils.isNotNull(remoteVideoViews[0])) {
                                remoteVideoViews[0].setVisibility(View.GONE);
                            }
                        }
                        setStreamViewVisibility(View.GONE, noVideo ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    /**
     * mainVisibility goes to firstCoverView and remoteVisibility to secondCoverView, applied only
     * after the task's 300 ms sleep completes.
     */
    private void setStreamViewVisibility(final int mainVisibility, final int remoteVisibility) {
        new ObservableTask<>().execute(new TaskCallback() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                Thread.sleep(300);
                e.onComplete();
            }

            @Override
            public void onComplete() {
                firstCoverView.setVisibility(mainVisibility);
                secondCoverView.setVisibility(remoteVisibility);
            }
        });
    }

    /**
     * Receives true only when both send and receive quality are GOOD or better; it is called
     * straight from the engine callback, not on the UI thread.
     */
    protected void onNetworkQualityChanged(boolean b) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user muted audio, resuming leaves it off; otherwise audio mixing and audio come
        // back together.
        if (!audioMuted) {
            if (EmptyUtils.isNotNull(rtcEngine)) {
                rtcEngine.resumeAudioMixing();
                rtcEngine.enableAudio();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: audio is paused and disabled only if the user had not muted it, so a
        // user mute survives the pause/resume cycle.
        if (!audioMuted) {
            if (EmptyUtils.isNotNull(rtcEngine)) {
                rtcEngine.pauseAudioMixing();
                rtcEngine.disableAudio();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // References to the main view, engine and event handler are dropped after the superclass
        // teardown.
        super.onDestroy();
        if (EmptyUtils.isNotNull(remoteVideoViews)) {
            for (SurfaceView view : remoteVideoViews) {
                if (EmptyUtils.isNotNull(remoteVideoViews)) {
                    view = null;
                }
            }
        }
        if (EmptyUtils.isNotNull(mainVideoView)) {
            mainVideoView = null;
        }
        if (EmptyUtils.isNotNull(rtcEngine)) {
            rtcEngine = null;
        }
        if (EmptyUtils.isNotNull(rtcEventHandler)) {
            rtcEventHandler = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setAudioEnabled(boolean enabled) {
        // Does nothing while the engine is null. Engine exceptions are swallowed, so a failure
        // leaves audio in its previous state.
        try {
            if (EmptyUtils.isNotNull(rtcEngine)) {
                if (enabled) {
                    rtcEngine.enableAudio();
                } else {
                    rtcEngine.disableAudio();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hook run from onLeaveChannel on the engine's thread, before the UI-thread relaunch or
     * finish.
     */
    protected void clearGameSession() {
    }

    /**
     * Builds the large renderer only when none exists and the engine is alive. The view is added
     * and uncovered before setupRemoteVideo binds the uid to it. Z-order and a translucent format
     * place the surface above the others in the window.
     */
    private void showRemoteVideo(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EmptyUtils.isNotNull(mainVideoContainer) && EmptyUtils.isNull(mainVideoView) && EmptyUtils.isNotNull(rtcEngine)) {
                    mainVideoView = RtcEngine.CreateRendererView(getApplicationContext());
                    mainVideoContainer.addView(mainVideoView);
                    showCover(false);
                    rtcEngine.setupRemoteVideo(new VideoCanvas(mainVideoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    mainVideoView.setZOrderOnTop(true);
                    mainVideoView.setZOrderMediaOverlay(true);
                    mainVideoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                }
            }
        });
    }

    /**
     * The uid is only used for logging; onRemoteUserJoined receives nothing and runs on the UI
     * thread.
     */
    private void handleUserJoined(int uid) {
        LogUtils.log("LogHelper1", "hasUserJoin");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRemoteUserJoined();
            }
        });
    }

    /**
     * when a remote user joins
     */
    protected void onRemoteUserJoined() {
        LogUtils.log("LogHelper1", "userJoin");
    }

    /**
     * Any leaving uid, camera or not, removes an existing main view and shows the cover, then
     * calls onRemoteUserLeft on the UI thread.
     */
    private void handleUserOffline(int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EmptyUtils.isNotNull(mainVideoContainer) && EmptyUtils.isNotNull(mainVideoView)) {
                    LogUtils.log("LogHelper1", "hasUserOffline");
                    mainVideoContainer.removeAllViews();
                    mainVideoView = null;
                    showCover(true);
                }
                onRemoteUserLeft();
            }
        });
    }

    /**
     * when remote user get offline
     */
    protected void onRemoteUserLeft() {
    }

    /**
     * True before joinRtcChannel, after a failed create, and after the channel has been left.
     */
    protected boolean hasNoRtcEngine() {
        return EmptyUtils.isNull(rtcEngine);
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Does nothing for a null or empty uid array, or when the engine cannot be created. The views
     * are built and bound to their uids before joinChannel, so frames have a target as soon as
     * streams arrive.
     */
    protected final void joinRtcChannel(final String accessToken, int[] remoteUids, final int uid) {
        if (!EmptyUtils.isEmpty(remoteUids)) {
            initRtcEngine();
            if (!EmptyUtils.isNull(rtcEngine)) {
                // The caller's array is stored as is, so the swap below also changes the caller's
                // array.
                this.remoteUids = remoteUids;

                remoteVideoViews = new SurfaceView[remoteUids.length];

                // With two or more uids, the first two entries are swapped unless index 0 already
                // holds uid 1. For example, {2, 1} becomes {1, 2} and {1, 2} stays as it is, but
                // {3, 4} becomes {4, 3}.
                if (1 < remoteUids.length) {
                    if (1 != remoteUids[0]) {
                        int temp = remoteUids[0];
                        remoteUids[0] = remoteUids[1];
                        remoteUids[1] = temp;
                    }

                }

                for (int i = 0; i < remoteUids.length; i++) {
                    SurfaceView view = RtcEngine.CreateRendererView(getApplicationContext());
                    remoteViewContainer.addView(view);
                    // Each renderer starts hidden; showRemoteViews later reveals them, leaving
                    // only the currentCamera one visible.
                    view.setVisibility(View.GONE);
                    remoteVideoViews[i] = view;
                    rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, remoteUids[i]));
                    rtcEngine.setRemoteVideoStreamType(remoteUids[i], 1);
                }
                // Joins with the given token and local uid. Success, errors and later events
                // arrive through rtcEventHandler.
                rtcEngine.joinChannel("", accessToken, null, uid);
            }
        }
    }

    @Override
    protected void onRoomReady() {

    }

    /**
     * Switches to broadcaster on every call, but setting localUid and starting the local preview
     * happen only when not already broadcasting. The cover is shown in either case;
     * onLocalVideoStats hides it once sent bitrate is nonzero. Engine exceptions are swallowed.
     */
    protected void startBroadcast(int uid) {
        try {
            if (!EmptyUtils.isNull(rtcEngine)) {
                rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER, "");
                if (!isBroadcasting) {
                    localUid = uid;
                    startLocalPreview();
                    isBroadcasting = true;
                }
                showCover(true);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns to audience with both local streams muted, removes the local renderer and shows the
     * cover. Does nothing while the engine is null.
     */
    protected void stopBroadcast() {
        if (!EmptyUtils.isNull(rtcEngine)) {
            rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE, "");
            rtcEngine.muteLocalAudioStream(true);
            rtcEngine.muteLocalVideoStream(true);
            mainVideoContainer.removeAllViews();
            mainVideoView = null;
            isBroadcasting = false;
            showCover(true);
        }
    }

    protected boolean isBroadcasting() {
        return isBroadcasting;
    }

    /**
     * If create throws, the remaining setup is skipped and rtcEngine keeps its earlier value.
     * Otherwise the engine starts as an audience member with video enabled and both local streams
     * muted until startLocalPreview unmutes them.
     */
    private void initRtcEngine() {
        try {
            // Creates an RtcEngine instance
            rtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.private_app_id), rtcEventHandler);
        } catch (Exception e) {
            return;
        }
        // Live broadcasting channel profile.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Enables the video module.
        rtcEngine.enableVideo();
        // Runs only after rtcEngine has been assigned, so the inherited audioEnabled setting
        // actually reaches the new engine.
        setAudioEnabled(audioEnabled);
        rtcEngine.muteLocalAudioStream(true);
        rtcEngine.muteLocalVideoStream(true);
        rtcEngine.setVideoProfile(40, true);
        rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE, "");
        rtcEngine.muteAllRemoteVideoStreams(false);
        // The engine log goes under external storage, in a folder named after the application
        // package.
        rtcEngine.setLogFile(Environment.getExternalStorageDirectory() + File.separator
                + getApplication().getPackageName() + "/log/agora-rtc.log");
    }

    /**
     * With local video enabled, it unmutes both local streams, starts the preview and adds a new
     * renderer bound to localUid to the main container; each such call creates another renderer.
     * Otherwise it mutes, stops the preview, unbinds local video and shows the cover.
     */
    protected void startLocalPreview() {
        try {
            if (EmptyUtils.isNotNull(rtcEngine)) {
                if (localVideoEnabled) {
                    rtcEngine.muteLocalAudioStream(false);
                    rtcEngine.muteLocalVideoStream(false);
                    rtcEngine.startPreview();
                    mainVideoView = RtcEngine.CreateRendererView(getApplicationContext());
                    rtcEngine.setupLocalVideo(new VideoCanvas(mainVideoView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
                    mainVideoView.setZOrderOnTop(true);
                    mainVideoView.setZOrderMediaOverlay(true);
                    mainVideoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                    mainVideoContainer.addView(mainVideoView);
                } else {
                    rtcEngine.muteLocalAudioStream(true);
                    rtcEngine.muteLocalVideoStream(true);
                    rtcEngine.stopPreview();
                    rtcEngine.setupLocalVideo(null);
                    mainVideoContainer.removeAllViews();
                    mainVideoView = null;
                    showCover(true);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Slot 0 counts as the primary camera.
     */
    protected boolean isPrimarySlot() {
        return 0 == currentCamera;
    }

    /**
     * Moves currentCamera to the first index that differs from it. With two uids, 0 becomes 1 and
     * 1 becomes 0; with three, 2 becomes 0; with one uid nothing changes. No view is updated here.
     */
    protected void switchSlot() {
        if (!EmptyUtils.isNull(remoteUids)) {
            for (int i = 0, j = remoteUids.length; i < j; i++) {
                if (currentCamera != i) {
                    currentCamera = i;
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isAutoJoinEnabled() {
        return false;
    }

    /**
     * Acts only while connected and once both streams have produced a first frame. It clears
     * firstStreamReady first, and showRemoteViews(false) sets it back after 100 ms, so repeat
     * calls within that window do nothing.
     */
    protected void checkPendingRemoteVideo() {
        if (NetworkUtils.isConnected()) {
            if (secondStreamReady && firstStreamReady) {
                firstStreamReady = false;

                if (EmptyUtils.isNull(remoteUids) || EmptyUtils.isNull(remoteVideoViews)) {
                    return;
                }

                showRemoteViews(false);
            }
        }
    }

    /**
     * Needs remoteUids and remoteVideoViews set; both callers reach it only after joinRtcChannel.
     * Every renderer is made visible at once, then after 300 ms (first reveal) or 100 ms, only
     * currentCamera's stays visible.
     */
    private void showRemoteViews(final boolean first) {
        final int count = remoteUids.length;
        for (int i = 0; i < count; i++) {
            if (EmptyUtils.isNotNull(remoteVideoViews[i])) {
                remoteVideoViews[i].setVisibility(View.VISIBLE);
            }
        }
        new ObservableTask<>().execute(new TaskCallback() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                Thread.sleep(first ? 300 : 100);
                e.onComplete();
            }

            @Override
            public void onComplete() {
                if (!EmptyUtils.isNull(remoteVideoViews)) {
                    for (int i = 0; i < count; i++) {
                        if (EmptyUtils.isNotNull(remoteVideoViews[i])) {
                            // Example: with two views and currentCamera 1, view 1 stays visible
                            // and view 0 is hidden; setVisibility is skipped where nothing
                            // changes.
                            int visibility = i == currentCamera ? View.VISIBLE : View.GONE;
                            if (visibility != remoteVideoViews[i].getVisibility()) {
                                remoteVideoViews[i].setVisibility(i == currentCamera ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                    // On the first reveal, both covers are hidden after onRemoteViewsShown. On
                    // later reveals, only the ready flag cleared by checkPendingRemoteVideo is
                    // restored.
                    if (first) {
                        LogUtils.log("旧推流显示" + firstCoverView.getVisibility() + "   " + secondCoverView.getVisibility());
                        onRemoteViewsShown();
                        firstCoverView.setVisibility(View.GONE);
                        secondCoverView.setVisibility(View.GONE);
                    } else {
                        firstStreamReady = true;
                    }
                }
            }
        });
    }
}

package com.alreza.view.home.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.app.Settings;
import com.alreza.basics.ui.RefreshAndMoreDataActivity;
import com.alreza.bean.RoomDetail;
import com.alreza.bean.Section;
import com.alreza.bean.UserData;
import com.alreza.common.dialog.LoadingDialog;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.huanle.R;
import com.alreza.view.home.adapter.UserIconAdapter;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.base.mvp.BaseView;
import com.core.lib.util.ToastUtils;
import com.kw.rxbus.RxBus;
import com.opendanmaku.DanmakuView;
import com.zhy.m.permission.MPermissions;

import java.util.List;

/**
 * The room screen below its live video (BaseVideoActivity): the room, its latest polled state and
 * the game's flags, the camera slots' state, and the views of the room's header that the subclass
 * looks up. It runs the room's hooks: onSetup after the views, refreshUserInfo from initGame,
 * onEnterQueue when a start goes out, onRetry from a tap on a missed round's status, onRoomReady
 * when the main camera's stream is ready, onRoomResume on coming back to a ready room,
 * onRoomAction(0) and (switching rooms) onLeaveRoom on leaving, onShowCurrent / onHideCurrent with
 * the player at the machine. Permissions: 107 storage (the video engine's log), then 105 microphone
 * (the engine's audio) at setup; 106 camera for the player's own live picture.
 */
public abstract class BaseMp4Activity<V extends BaseView, P extends BasePresenter> extends RefreshAndMoreDataActivity {
    protected RoomDetail currentRoom;
    protected RoomDetail latestRoom;
    protected int[] cids;
    /** The user type (4 a guest), read by refreshUserInfo. */
    protected int userType;
    /** The user's mode in the room sent on entering (1); leaving sends 0 through onRoomAction. */
    protected int mode = 1;
    /** The camera slot shown, 0 or 1; on slot 1 the directions are turned (isFlipped). */
    protected int currentCamera;
    /** The poll loop runs while set. */
    protected volatile boolean isRunning;
    protected boolean isPlaying;
    protected boolean canStartGame;
    protected boolean liveOn;
    /** The camera may be used for the player's own live picture. */
    protected boolean canPush;
    protected boolean roomReady;
    protected boolean layoutShown;
    /** Repeated results reset the round only while the screen is in front. */
    protected boolean autoResultEnabled;
    protected boolean firstStreamReady;
    protected boolean secondStreamReady;
    protected boolean firstFrameReceived;
    protected boolean mainUserJoined;
    /** The room's sound is off (Settings sound switch). */
    protected boolean audioMuted;
    /** The microphone may be used, so the engine's audio can be on. */
    protected boolean audioEnabled;
    private boolean busy;
    private int status;
    private int liveUid;
    private String playerName;

    protected View startGameButton;
    protected View liveLoadingLayout;
    protected ImageView liveLoadingView;
    protected ImageView firstCoverView;
    protected ImageView secondCoverView;
    protected TextView noPushTipView;
    protected RecyclerView userIconRecycler;
    protected UserIconAdapter userIconAdapter;
    protected DanmakuView userDanmakuView;
    protected DanmakuView gameDanmakuView;
    private TextView statusView;
    private LoadingDialog loadingDialog;

    protected abstract void joinRtcChannel(String channel, int[] uids, int uid);

    protected abstract void startBroadcast(int uid);

    protected abstract void stopBroadcast();

    protected abstract boolean isBroadcasting();

    @Override
    protected void initView() {
        super.initView();
        statusView = (TextView) findViewById(R.id.tv_status);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (3 == status && canStartGame) {
                    onRetry();
                }
            }
        });
    }

    @Override
    protected void initData() {
        onSetup();
    }

    protected void onSetup() {
        registerEvent();
        audioMuted = !Settings.isSound();
        MPermissions.requestPermissions(this, 107, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Loads the room. */
    protected void initGame() {
        refreshUserInfo();
    }

    protected void refreshUserInfo() {
        userType = Settings.getUserType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoResultEnabled = true;
        if (roomReady) {
            onRoomResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoResultEnabled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void onPermission105Granted() {
        audioEnabled = true;
        setAudioEnabled(!audioMuted);
    }

    public void onPermission105Denied() {
        audioEnabled = false;
        setAudioEnabled(false);
    }

    public void onPermission106Granted() {
        canPush = true;
        startBroadcast(liveUid);
        showPushTip();
    }

    public void onPermission106Denied() {
        canPush = false;
        showPushTip();
    }

    public void onPermission107Granted() {
        MPermissions.requestPermissions(this, 105, Manifest.permission.RECORD_AUDIO);
    }

    public void onPermission107Denied() {
        MPermissions.requestPermissions(this, 105, Manifest.permission.RECORD_AUDIO);
    }

    protected void setAudioEnabled(boolean enabled) {
    }

    protected boolean isAutoJoinEnabled() {
        return true;
    }

    /** The room's detail is shown: the start button works and (isAutoJoinEnabled) the video joins. */
    protected void onRoomInfoLoaded() {
        layoutShown = true;
        canStartGame = true;
        updateHeaderTitle();
        if (isAutoJoinEnabled()) {
            joinRtcChannel(currentRoom.getId() + "", currentRoom.getCids(), Integer.valueOf(Settings.getUserData().getId()));
        }
    }

    protected void updateHeaderTitle() {
        setTitleRes(currentRoom == null ? getString(R.string.app_name) : currentRoom.getNa());
    }

    protected void onRoomReady() {
    }

    protected void onRoomResume() {
    }

    protected void updateScreenshots() {
    }

    protected void onMainUserJoined() {
        setAudioEnabled(audioEnabled && !audioMuted);
    }

    protected void onFirstRemoteFrame() {
        updateScreenshots();
    }

    protected void onStreamReady() {
        onRoomReady();
    }

    protected void onStreamReadyWhilePlaying() {
        showProgressUi(true);
    }

    protected void onRemoteViewsShown() {
        showProgressUi(true);
    }

    /** The loading picture over the live video goes once it is ready, and comes back otherwise. */
    protected void showProgressUi(boolean ready) {
        liveLoadingLayout.setVisibility(ready ? View.GONE : View.VISIBLE);
    }

    /** No network and no screenshot: the loading picture says so. */
    protected void showNoImage() {
        liveLoadingView.setImageResource(R.drawable.no_net);
        showProgressUi(false);
    }

    protected void showDefault() {
        noPushTipView.setVisibility(View.GONE);
        showProgressUi(false);
    }

    protected boolean isLocked() {
        return busy || isPlaying;
    }

    protected void setBusy(boolean busy) {
        this.busy = busy;
    }

    protected boolean isFlipped() {
        return 0 != currentCamera;
    }

    /** The user holds the room's price in coins, or in coupons where the room takes them. */
    protected boolean isStartable() {
        UserData user = Settings.getUserData();
        return currentRoom != null && user != null && (user.getCoin() >= currentRoom.getCo()
                || 1 == currentRoom.getSt() && user.getFtc() > 0 && user.getFtc() >= currentRoom.getTc());
    }

    protected void showPrepayHint() {
        canStartGame = true;
        startGameButton.setEnabled(true);
        ToastUtils.show(R.string.prepay_hint);
    }

    protected void startGameFlow() {
        loadingDialog = DisposeUtil.showLoading(this, loadingDialog, R.string.game_starting);
        onEnterQueue();
    }

    protected void onEnterQueue() {
    }

    protected void onRetry() {
    }

    protected void hideLoading() {
        DisposeUtil.dismiss(loadingDialog);
    }

    /** Undoes a start: the start button works again and the own live picture stops. */
    protected void cancelGameStart() {
        canStartGame = true;
        hideLoading();
        stopBroadcast();
    }

    protected void refreshButtons() {
        startGameButton.setEnabled(canStartGame);
    }

    /** Shows the round's state: 1 claw, 2 hurry, 3 missed (a tap plays again), 4 moving, 5 started, 6 caught. */
    protected void setStatus(int status) {
        this.status = status;
        statusView.setText(getResources().getStringArray(R.array.game_status)[status]);
        statusView.setVisibility(View.VISIBLE);
    }

    protected void hideStatus() {
        status = 0;
        statusView.setVisibility(View.GONE);
    }

    /** A bullet message: type 3 game news, others chat. */
    protected void showMessage(int type, String text) {
        (3 == type ? gameDanmakuView : userDanmakuView).showMessage(text);
    }

    /** The room's notice, and the user entering it. */
    protected void bindGameInfo(String notice, String name, String userId, String header) {
        playerName = name;
        if (notice != null && !notice.isEmpty()) {
            showMessage(3, notice);
        }
        showMessage(0, getString(R.string.user_enter_room, name));
    }

    /** Writes a chat line into the room's bullet messages. */
    protected void openMessage() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setView(input).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMessage(0, playerName + ": " + input.getText());
                    }
                })
                .show();
    }

    /** A tap on the video shows or hides the bullet messages over it. */
    protected void openVideoAll() {
        int visibility = View.VISIBLE == userDanmakuView.getVisibility() ? View.GONE : View.VISIBLE;
        userDanmakuView.setVisibility(visibility);
        gameDanmakuView.setVisibility(visibility);
    }

    protected void updateUserIcons(List<Section> sections) {
        userIconAdapter.setItems(sections);
    }

    protected void showCurrentUser() {
        onShowCurrent();
    }

    protected void showEmptyUser() {
        onHideCurrent();
    }

    protected void onShowCurrent() {
        showPushTip();
    }

    protected void onHideCurrent() {
    }

    /** The player's own live picture, once a game of theirs starts: uid is theirs in the video channel. */
    protected void bindUser(int uid) {
        liveUid = uid;
        if (liveOn) {
            restartLive();
        }
    }

    /** Starts the own live picture when live is on (asking for the camera), stops it otherwise. */
    protected void restartLive() {
        if (liveOn) {
            MPermissions.requestPermissions(this, 106, Manifest.permission.CAMERA);
        } else {
            stopBroadcast();
        }
    }

    /** During the own game with live on but no picture going out, says so. */
    protected void showPushTip() {
        noPushTipView.setVisibility(isPlaying && liveOn && !isBroadcasting() ? View.VISIBLE : View.GONE);
    }

    /** A game of this user's started in round roundId: coins were taken, the other screens are told. */
    protected void notifyRoom(String roundId) {
        RxBus.getInstance().post(new CoinChangeEvent());
    }

    /** Leaves the room: polling stops and the server is told; switching, onLeaveRoom opens the next room. */
    protected void updateRoomDetail(boolean switching) {
        isRunning = false;
        if (currentRoom != null) {
            onRoomAction(0, currentRoom.getId());
        }
        if (switching) {
            onLeaveRoom();
        }
    }

    protected void onRoomAction(int status, int roomId) {
    }

    protected void onLeaveRoom() {
    }
}

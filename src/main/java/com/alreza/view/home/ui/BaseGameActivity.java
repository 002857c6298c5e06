/*
 * Runs the game screen for a room whose moves, claw and play state are sent through GamePresenter.
 * It reads the room from the launching intent, builds a header with live video, controls and a
 * room strip, then has the presenter load and enter the room. Presenter callbacks such as
 * onRoomEntered, onRoomStateUpdated, updateRoomList, onGameStarted and onStartGameFailed fill
 * shared fields like currentRoom, latestRoom, gameSession and lastResult, and the isIdle,
 * resultPending and allowLeave flags. The touch, click and dialog handlers read those fields. A
 * play goes from the start button, through an optional non-Wi-Fi confirm, to onGameStarted, a 2 s
 * lead-in and a 32 s countdown of direction commands, then the claw, and ends when applyRoomDetail
 * sees the result and shows the result dialog.
 */
package com.alreza.view.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.LogUtils;
import com.core.lib.util.NetworkUtils;
import com.core.lib.util.ScreenUtils;
import com.core.lib.util.ToastUtils;
import com.core.lib.util.ViewUtil;
import com.alreza.app.DollApplication;
import com.alreza.app.Settings;
import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.basics.ui.RefreshAndMoreDataActivity;
import com.alreza.common.callback.SimpleTaskCallback;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.decoration.SpaceItemDecoration;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.GameResultDialog;
import com.alreza.common.dialog.RetryDialog;
import com.alreza.common.dialog.StartConfirmDialog;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.common.utils.ImageLoader;
import com.alreza.common.utils.ObservableTask;
import com.alreza.common.utils.StatsReporter;
import com.alreza.common.utils.TaskUtil;
import com.alreza.bean.GameRoom;
import com.alreza.bean.GameSession;
import com.alreza.bean.RoomDetail;
import com.alreza.bean.RoomSummary;
import com.alreza.bean.Section;
import com.alreza.bean.UserData;
import com.alreza.bean.VideoInfo;
import com.alreza.huanle.R;
import com.alreza.view.home.adapter.GameRoomAdapter;
import com.alreza.view.home.adapter.ImageAdapter;
import com.alreza.view.home.adapter.UserIconAdapter;
import com.alreza.view.home.adapter.VideoAdapter;
import com.alreza.view.home.presenter.GamePresenter;
import com.alreza.view.home.view.GameView;
import com.alreza.view.user.information.ui.LoginActivity;
import com.alreza.view.user.information.ui.UserListActivity;
import com.opendanmaku.DanmakuView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BaseGameActivity extends BaseVideoActivity<GameView, GamePresenter> implements View.OnClickListener, View.OnTouchListener
        , GameView
{
    private TextView currentNameView;
    private TextView hasCoinView;
    protected TextView myCoinView;
    protected TextView securitiesView;
    private ImageAdapter imageAdapter;
    private TextView countdownView;
    protected UserData currentUser;
    /**
     * Length of a round in seconds. startCountdownTimer counts countdownElapsed from 1 up to this
     * value, so the label shows 31 down to 0, and the last five seconds (elapsed 27 to 32) set
     * status 2.
     */
    private static final int COUNTDOWN_SECONDS = 32;
    private static final int DEFAULT_MODE = 4;
    /**
     * Intent extra key for the Serializable GameRoom that readIntentExtras reads.
     */
    protected static final String ROOM_KEY = "ROOM";
    private View gameLeftButton;
    private View gameRightButton;
    private View upperButton;
    private View belowButton;
    private View clawsButton;
    private View topView;
    /**
     * Set by onGameStarted and cleared by resetAfterResult, clearGameSession, the retry dialog and
     * the non-leave confirm path. onBackKey uses it to decide whether leaving needs confirmation,
     * and its getCrId() is passed to settleGame.
     */
    private GameSession gameSession;
    /**
     * Seconds of the current countdown already shown. It is reset to 1 each time
     * startCountdownTimer begins.
     */
    private int countdownElapsed;
    private Disposable countdownDisposable;
    /**
     * Seconds between heartbeat polls, taken from RoomDetail.getSpan() in onRoomEntered.
     */
    private int refreshInterval = 0;
    private TextView roomNumView;
    private View gameSelectView;
    private View gameLayout;
    private View backgroundView;
    private View wifiStateView;

    private GameRoomAdapter roomListAdapter;
    private View progressLayout;
    private ProgressBar progressBar;
    private ImageView progressBgView;
    private TextView progressNameView;
    private View moneyLayout;
    /**
     * Previous poll's getResult() and getPs(). Both start at -1, so the first update cannot look
     * like a transition from 2 or 3, or from 0.
     */
    private int lastResult = -1;
    private int lastPs = -1;
    private ConfirmDialog confirmDialog;
    private GameResultDialog resultDialog;
    /**
     * Number of consecutive polls that repeat a finished result while the result dialog is hidden.
     * At 4 the round is reset.
     */
    private int resultRepeatCount = 0;
    private View exclusiveView;
    private GameRoom gameRoom;
    /**
     * Id of the control last touched while controls were enabled. The repeat timer reads it on
     * every tick.
     */
    private int pressedViewId = -1;
    /**
     * Period, in milliseconds, at which a held direction is resent by startPressTimer.
     */
    private long pressIntervalMs = 200;
    /**
     * False while a result dialog is up. The dialog's choice and error paths, and
     * onResultAcknowledged, set it back. onEnterQueue and the result dialog only act while it is
     * true.
     */
    protected boolean isIdle = true;
    /**
     * Set in onGameStarted and consumed when the result dialog is shown, so each round opens the
     * dialog once.
     */
    protected boolean resultPending = false;
    private RetryDialog retryDialog;
    /**
     * Selects what the shared confirm dialog does on confirm. True means leave the room; false
     * means the prepaid or login path.
     */
    protected boolean allowLeave = true;
    /**
     * Gate checked by onTouch, separate from the buttons' own enabled state. It stays false during
     * the 2 s lead-in of startCountdownUi.
     */
    protected boolean controlsEnabled = false;
    protected boolean bubbleVisible = true;
    private Disposable pressDisposable;
    /**
     * Sent with every heartbeat poll. It turns false once an empty room list arrives, which also
     * hides the room strip.
     */
    protected boolean showRoomList = true;

    /**
     * Delegates to the overridable factory so a subclass can supply its own presenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createGamePresenter();
    }

    /**
     * Delegates to createVideoAdapter so a subclass can supply its own list adapter.
     */
    @Override
    protected BaseAdapter createAdapter() {
        return createVideoAdapter();
    }

    /**
     * When the extra is absent, gameRoom stays null; refreshUserInfo then loads no room and
     * onReload does nothing. currentUser is a snapshot from Settings that onUserDataChanged later
     * replaces.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (EmptyUtils.isNotNull(extras) && extras.containsKey(ROOM_KEY))
        {
            gameRoom = (GameRoom) extras.getSerializable(ROOM_KEY);
        }
        currentUser = Settings.getUserData();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game);
    }

    /**
     * isHidden true hides the network warning. runOnUiThread lets the call come from any thread.
     */
    @Override
    protected void onNetworkQualityChanged(final boolean isHidden) {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                wifiStateView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initView() {
        // Runs before super.initView(), so gameRoom and currentUser are already set once base
        // setup runs.
        readIntentExtras();
        super.initView();
        setTitleRes(R.string.app_name);
        setLeftIcon(R.drawable.nav_back);
        backgroundView = findViewById(R.id.fl_bg);

        topView = ViewUtil.inflate(this, R.layout.activity_game_top);
        topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int videoHeight = ScreenUtils.getScreenHeight() - ViewUtil.dp2px(48.0F) - ViewUtil.getStatusBarHeight();

        // The video frame is 90 dp shorter than the available height, while the game-select
        // overlay below takes the full height.
        topView.findViewById(R.id.fl_all_video).getLayoutParams().height = videoHeight - ViewUtil.dp2px(90.0F);
        topView.findViewById(R.id.fl_all_video).setOnClickListener(this);

        userIconRecycler = (RecyclerView) topView.findViewById(R.id.rcv_user);
        userIconAdapter = new UserIconAdapter(this);
        userIconRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userIconRecycler.setAdapter(userIconAdapter);

        userDanmakuView = (DanmakuView) topView.findViewById(R.id.dm_user);
        gameDanmakuView = (DanmakuView) topView.findViewById(R.id.dm_game);
        roomNumView = (TextView) topView.findViewById(R.id.tv_room_num);
        gameSelectView = topView.findViewById(R.id.fl_game_select);
        gameSelectView.getLayoutParams().height = videoHeight;
        countdownView = (TextView) topView.findViewById(R.id.tv_countdown);
        gameLeftButton = topView.findViewById(R.id.ib_game_left);
        gameRightButton = topView.findViewById(R.id.ib_game_right);
        upperButton = topView.findViewById(R.id.ib_upper);
        belowButton = topView.findViewById(R.id.ib_below);
        clawsButton = topView.findViewById(R.id.ib_claws);
        moneyLayout = topView.findViewById(R.id.rl_money);

        // Touch listeners are used instead of clicks because press and release must each send a
        // command.
        gameLeftButton.setOnTouchListener(this);
        gameRightButton.setOnTouchListener(this);
        upperButton.setOnTouchListener(this);
        belowButton.setOnTouchListener(this);
        clawsButton.setOnTouchListener(this);

        progressBar = (ProgressBar) topView.findViewById(R.id.pb_progress);
        progressBgView = (ImageView) topView.findViewById(R.id.iv_progress_bg);
        progressNameView = (TextView) topView.findViewById(R.id.tv_progress_name);

        wifiStateView = topView.findViewById(R.id.tv_wifi_state);
        mainVideoContainer = (ViewGroup) topView.findViewById(R.id.fl_user);
        currentLayout = topView.findViewById(R.id.fl_current);
        currentImageView = (ImageView) topView.findViewById(R.id.iv_current_image);
        currentNameView = (TextView) topView.findViewById(R.id.iv_current_name);

        startGameButton = topView.findViewById(R.id.ll_start_game);
        hasCoinView = (TextView) topView.findViewById(R.id.tv_has_coin);
        myCoinView = (TextView) topView.findViewById(R.id.tv_my_coin);
        securitiesView = (TextView) topView.findViewById(R.id.tv_securities);

        remoteViewContainer = (ViewGroup) topView.findViewById(R.id.fl_video);
        gameLayout = topView.findViewById(R.id.rl_game);

        exclusiveView = topView.findViewById(R.id.tv_exclusive);
        progressLayout = topView.findViewById(R.id.ll_progress);
        liveLoadingView = (ImageView) topView.findViewById(R.id.iv_live_loading);
        liveLoadingLayout = topView.findViewById(R.id.fl_live_loading);
        noPushTipView = (TextView) topView.findViewById(R.id.tv_no_push_tip);
        firstCoverView = (ImageView) topView.findViewById(R.id.iv_one);
        secondCoverView = (ImageView) topView.findViewById(R.id.iv_two);

        startGameButton.setOnClickListener(this);
        topView.findViewById(R.id.ib_add_message).setOnClickListener(this);
        topView.findViewById(R.id.tv_all_doll).setOnClickListener(this);
        topView.findViewById(R.id.ib_switch).setOnClickListener(this);
        topView.findViewById(R.id.ib_doll_coin).setOnClickListener(this);

        // The whole control area lives in the list header, so list positions in the click handlers
        // include the header rows.
        getHeaderContainer().addHeaderView(topView);
        refreshLayout.setBackgroundResource(R.drawable.game_item_bg);

        ((VideoAdapter) getAdapter()).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // position counts the header rows, so the header count is subtracted to index the
                // data. For example, one header and position 3 give item 2. Taps are ignored while
                // isLocked().
                if(!isLocked())
                {
                    StatsReporter.report("15001");
                    VideoInfo videoInfo = ((VideoAdapter) getAdapter()).getDatas().get(position - getHeaderContainer().getHeadersCount());
                    VideoActivity.start(BaseGameActivity.this, videoInfo.getVe());
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshInterval == 0 || isRunning)
        {
        }
    }

    /**
     * super.onDestroy runs first. Then the countdown, the heartbeat loop (by clearing isRunning),
     * pending TaskUtil jobs, the repeat timer and all three dialogs are ended, so none of their
     * callbacks reach the views later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeCountdown();

        isRunning = false;
        TaskUtil.cancelAll();
        stopPressTimer();
        DisposeUtil.dismiss(confirmDialog);
        DisposeUtil.dismiss(resultDialog);
        DisposeUtil.dismiss(retryDialog);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a visible result dialog when the screen leaves the foreground.
        if (EmptyUtils.isNotNull(resultDialog) && resultDialog.isShowing())
        {
            resultDialog.close();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loops while isRunning, sleeping refreshInterval seconds (span 5 gives 5000 ms) and then
     * calling the callback's own onNext. onNext asks the presenter to poll this room, passing
     * showRoomList and the room strip's current items, or null before the strip exists. isRunning
     * is checked again after the sleep, so a loop that wakes after onDestroy does not poll.
     * Nothing is polled until currentRoom is set.
     */
    private void startHeartbeat() {
        new ObservableTask<>().execute(new TaskCallback()
        {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                while (isRunning)
                {
                    Thread.sleep(refreshInterval * 1000);

                    if (isRunning)
                    {
                        onNext(null);
                    }
                }
                onComplete();
            }

            @Override
            public void onNext(Object value) {
                if (EmptyUtils.isNotNull(currentRoom))
                {
                    ((GamePresenter) getPresenter()).pollRooms(BaseGameActivity.this, currentRoom.getId(), showRoomList, EmptyUtils
                            .isNull(roomListAdapter) ? null : roomListAdapter.getDatas());
                }

            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Emits every pressIntervalMs on the main thread and resends the held direction with action 1.
     * The Disposable is kept in onSubscribe so stopPressTimer can end it. Its direction codes,
     * including the isFlipped() swap, mirror those in onTouch and must change together.
     */
    private void startPressTimer() {
        Observable.interval(pressIntervalMs, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Object>()
                {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onTick((Long) value);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        pressDisposable = d;
                    }

                    public void onTick(@NonNull Long tick) {
                        // The claw id reaches the default branch, so a timer still running after a
                        // claw press sends nothing.
                        switch (pressedViewId)
                        {
                            case R.id.ib_game_left:

                                ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 0 : 2, 1);
                                break;

                            case R.id.ib_game_right:

                                ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 1 : 3, 1);
                                break;

                            case R.id.ib_upper:


                                ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 3 : 0, 1);
                                break;
                            case R.id.ib_below:


                                ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 2 : 1, 1);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts the timer only when none is stored. A press on a second button therefore reuses the
     * running timer, which follows the new pressedViewId.
     */
    private void startPressTimerIfIdle() {
            if (EmptyUtils.isNull(pressDisposable))
            {
                startPressTimer();
            }

    }

    /**
     * The field is nulled even when already disposed, so the next press can start a fresh timer.
     */
    private void stopPressTimer() {
        if (EmptyUtils.isNotNull(pressDisposable) && !pressDisposable.isDisposed())
        {
            pressDisposable.dispose();
        }
        pressDisposable = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(EmptyUtils.isNull(currentRoom))
        {
            return false;
        }

        // A cancelled press releases the direction just like lifting the finger. Touches before a
        // room is loaded are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())
        {

            // While this is false, presses and releases alike send nothing and leave pressedViewId
            // unchanged.
            if (controlsEnabled)
            {
                pressedViewId = v.getId();

                switch (v.getId())
                {
                    // Each direction sends action 1 and starts repeats on press, and action 0 and
                    // stops repeats on release or cancel. isFlipped() swaps the code: left is 2
                    // normally and 0 when flipped.
                    case R.id.ib_game_left:

                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 0 : 2, 1);
                            startPressTimerIfIdle();
                        } else
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 0 : 2, 0);
                            stopPressTimer();
                        }
                        break;

                    case R.id.ib_game_right:

                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {

                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 1 : 3, 1);
                            startPressTimerIfIdle();
                        } else
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 1 : 3, 0);
                            stopPressTimer();
                        }

                        break;

                    case R.id.ib_upper:

                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 3 : 0, 1);
                            startPressTimerIfIdle();
                        } else
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 3 : 0, 0);
                            stopPressTimer();
                        }
                        break;
                    case R.id.ib_below:

                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 2 : 1, 1);
                            startPressTimerIfIdle();
                        } else
                        {
                            ((GamePresenter) getPresenter()).sendControl(currentRoom.getId(), isFlipped() ? 2 : 1, 0);
                            stopPressTimer();
                        }
                        break;
                    // The claw fires only on ACTION_UP. Repeats stop and every control is disabled
                    // before sendClaw, so no moves follow the drop. The stat is reported unless
                    // userType is 4.
                    case R.id.ib_claws:


                        if(MotionEvent.ACTION_UP == event.getAction())
                        {
                            stopPressTimer();
                            setControlsEnabled(false);
                            ((GamePresenter) getPresenter()).sendClaw(currentRoom.getId());
                            switch (userType)
                            {
                                case 4:
                                    break;
                                default:
                                    StatsReporter.report("90002");
                                    break;
                            }
                        }

                        break;

                }
                // Only a press changes status: 1 for the claw, 4 for any direction. refreshButtons
                // then redraws.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    setStatus(v.getId() == R.id.ib_claws ? 1 : 4);

                    refreshButtons();
                }
            }
        }


        // Returning false leaves the event to the view's own touch handling as well.
        return false;
    }

    /**
     * Changes only the views' enabled state. The controlsEnabled flag that onTouch checks is set
     * separately.
     */
    private void setControlsEnabled(boolean isEnabled) {
        gameLeftButton.setEnabled(isEnabled);
        gameRightButton.setEnabled(isEnabled);
        upperButton.setEnabled(isEnabled);
        belowButton.setEnabled(isEnabled);
        clawsButton.setEnabled(isEnabled);
    }

    @Override
    protected void updateScreenshots() {

        // Covers are managed only once the room has a screenshot under key "2" and the first video
        // frame has arrived.
        if (EmptyUtils.isNotNull(latestRoom) && EmptyUtils.isNotNull(latestRoom.getScreenshots()) && latestRoom.getScreenshots().containsKey("2")
                && firstFrameReceived)
        {
            if (NetworkUtils.isConnected())
            {


                // When online, a slot's cover shows only while it is the current camera and that
                // slot has no video. When offline, the current camera's cover always shows.
                firstCoverView.setVisibility(currentCamera == 0 && slot0NoVideo ? View.VISIBLE : View.GONE);
                secondCoverView.setVisibility(1 == currentCamera && slot1NoVideo ? View.VISIBLE : View.GONE);
            } else
            {
                firstCoverView.setVisibility(currentCamera == 0 ? View.VISIBLE : View.GONE);
                secondCoverView.setVisibility(1 == currentCamera ? View.VISIBLE : View.GONE);
            }

            LogUtils.log("有图" + currentCamera + "   " + slot0NoVideo + "   " + slot1NoVideo);
        } else
        {
            LogUtils.log("无图");
            // Without screenshots, both covers are hidden while online; offline, the no-image
            // state is shown instead.
            if (NetworkUtils.isConnected())
            {
                firstCoverView.setVisibility(View.GONE);
                secondCoverView.setVisibility(View.GONE);
            } else
            {
                showNoImage();
            }

        }
    }

    private void toggleBubble() {

        if(bubbleVisible)
        {

        }
        bubbleVisible = !bubbleVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.fl_all_video:

                openVideoAll();
                break;

            case R.id.fl_current:
                toggleBubble();
                break;
            // After switching slot, covers are recomputed for the new currentCamera, then any
            // remote video waiting for that slot is checked.
            case R.id.ib_switch:
                switchSlot();
                updateScreenshots();
                checkPendingRemoteVideo();
                break;
            case R.id.ib_add_message:

                // The message and coin entries respond only while canStartGame is true.
                if (canStartGame)
                {
                    openMessage();
                }
                break;

            case R.id.tv_all_doll:

                if (!isLocked())
                {
                    // When the user type is 4, login opens instead of the user list.
                    if (4 == Settings.getUserType())
                    {
                        LoginActivity.startNew(this);
                    } else
                    {
                        UserListActivity.start(this, 0);
                    }
                }
                break;

            case R.id.ib_doll_coin:

                if (canStartGame)
                {
                    openUserList(false);
                }
                break;

            case R.id.ll_start_game:

                // The reported stat depends on userType and GameActivity.shouldEnterRoom, and is
                // sent even when the tap is then ignored.
                switch (userType)
                {
                    case 4:

                        StatsReporter.report(GameActivity.shouldEnterRoom ? "30002" : "30014");
                        break;

                    default:
                        StatsReporter.report(GameActivity.shouldEnterRoom ? "50002" : "50011");
                        break;
                }

                if (canStartGame)
                {
                    // lastLoadTime is updated on every tap, even ignored ones. Taps at 0, 250 and
                    // 500 ms therefore start only once, because each gap is under 300 ms.
                    long time = System.currentTimeMillis();

                    /* ignore taps that come within 300 ms of the previous one */
                    if (300L < time - DollApplication.lastLoadTime)
                    {
                        checkAndStartGame();
                    }

                    DollApplication.lastLoadTime = time;

                }
                break;
        }
    }


    /**
     * Clears canStartGame and disables the button before deciding, so further taps cannot issue a
     * second request. onStartGameFailed sets canStartGame back. When isStartable() is false, a
     * prepay hint is shown instead.
     */
    private void beginGameRequest() {
        canStartGame = false;
        startGameButton.setEnabled(false);
        if (isStartable())
        {
            startGame();
        } else
        {
            showPrepayHint();
        }
    }

    /**
     * On Wi-Fi, or when Settings.isGameWifi() is set, the game starts directly. Otherwise a new
     * StartConfirmDialog is built per call and dismissed by either button.
     */
    private void checkAndStartGame() {
        if (NetworkUtils.isWifi(this) || Settings.isGameWifi())
        {
            beginGameRequest();
        } else
        {
            final StartConfirmDialog dialog = new StartConfirmDialog(this, true);
            dialog.setListener(new StartConfirmDialog.Listener()
            {
                @Override
                public void onConfirm() {
                    beginGameRequest();
                    DisposeUtil.dismiss(dialog);
                }

                @Override
                public void onCancel() {
                    DisposeUtil.dismiss(dialog);
                }
            });
            dialog.show();
        }
    }

    /**
     * A retry skips the network confirm and canStartGame handling and goes straight to
     * startGameFlow.
     */
    @Override
    protected void onRetry() {
        startGame();

    }

    @Override
    public void enableControls() {
        setControlsEnabled(true);
    }

    /**
     * The field is nulled after disposing, so repeated calls, as from the timer's own last tick,
     * do nothing.
     */
    @Override
    public void disposeCountdown() {
        if (EmptyUtils.isNotNull(countdownDisposable))
        {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    /**
     * Colours a slice of the formatted text whose bounds are worked out from the name and count
     * lengths. For name "Ann" and count 12, the span covers indices 7 up to 10.
     */
    private SpannableString buildDollCountText(String name, int caughtDollCount) {
        SpannableString ss = new SpannableString(getString(R.string.user_has_doll, name, caughtDollCount));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_dot)), name.length() + 4, name.length() + 5 +
                        String.valueOf(caughtDollCount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Fills coin, coupon and caught-doll labels from currentUser, and reloads the room whenever
     * gameRoom is known. It reads the live preference from Settings. A stat is reported when
     * pushing is possible and broadcasting is on; otherwise the default view is shown.
     */
    @Override
    protected void refreshUserInfo() {
        super.refreshUserInfo();

        if (EmptyUtils.isNotNull(currentUser))
        {
            myCoinView.setText(getString(R.string.my_doll_coin_num, currentUser.getCoin()));
            securitiesView.setText(getString(R.string.chang_play_coupon, currentUser.getFtc()));
            TextView allDollView = (TextView) topView.findViewById(R.id.tv_all_doll);
            allDollView.setText(buildDollCountText(currentUser.getName(), currentUser.getCatched()));
        }

        if (EmptyUtils.isNotNull(gameRoom))
        {
            ((TextView) topView.findViewById(R.id.tv_doll_name)).getPaint().setFakeBoldText(true);
            ((TextView) topView.findViewById(R.id.tv_other_room)).getPaint().setFakeBoldText(true);

            ((GamePresenter) getPresenter()).loadRoom(gameRoom.getId());
        }
        liveOn = Settings.isLive();
        updateHeaderTitle();
        setLiveIcon(liveOn ? R.drawable.has_live : R.drawable.no_live);

        if (canPush && isBroadcasting)
        {

            StatsReporter.report("21001");
        } else
        {
            showDefault();
        }
    }

    /**
     * The flipped live flag is saved to Settings. Live restarts only while a game is playing.
     */
    @Override
    protected void onLiveToggle(View icon) {
        liveOn = !liveOn;

        StatsReporter.report(liveOn ? "21003" : "21002");

        setLiveIcon(liveOn ? R.drawable.has_live : R.drawable.no_live);
        Settings.setLive(liveOn);

        if (isPlaying)
        {
            restartLive();
        }
    }

    /**
     * Overridable factories; initPresenter and createAdapter call them.
     */
    protected GamePresenter createGamePresenter() {
        return new GamePresenter();
    }

    protected VideoAdapter createVideoAdapter() {

        return new VideoAdapter(this);
    }

    @Override
    public void onRoomStateIdle() {

    }

    /**
     * Presenter updates go through applyRoomDetail. fromRoomCheck marks results of checkRoom,
     * which leave the occupant panels alone.
     */
    @Override
    public void onRoomStateUpdated(RoomDetail result, boolean fromRoomCheck) {
        applyRoomDetail(result, fromRoomCheck);
    }

    /**
     * Shows the progress UI and marks the room ready.
     */
    @Override
    public void onRoomReady() {
        showProgressUi(true);
        roomReady = true;
    }

    /**
     * Re-enables the buttons and asks the presenter to recheck the room, only once a room has been
     * entered.
     */
    @Override
    protected void onRoomResume() {
        if (EmptyUtils.isNotNull(currentRoom))
        {
            setControlsEnabled(true);
            ((GamePresenter) getPresenter()).checkRoom(currentRoom.getId());
        }

    }

    /**
     * Positive values round up to the next multiple of 5, and the primary bar trails the secondary
     * by 10. For 37, the rounded value is 40, so primary is 30 and secondary 40. For 98 the value
     * becomes 100, so primary is 100 and secondary 0. For 0 the primary is set to -10.
     */
    private void setProgressValue(int progress) {
        if (progress > 0)
        {
            progress = ((progress / 5) + 1) * 5;
        }
        if (EmptyUtils.isNotNull(progressBar))
        {
            if (100 <= progress)
            {
                progressBar.setProgress(progress);
                progressBar.setSecondaryProgress(0);
            } else
            {
                progressBar.setProgress(progress - 10);
                progressBar.setSecondaryProgress(progress);
            }

        }
    }

    @Override
    public void onRoomEntered(RoomDetail data) {
        // A null detail is ignored entirely, leaving the previous room and the heartbeat as they
        // were.
        if (!EmptyUtils.isNull(data))
        {

            resetContent();
            currentRoom = data;
            // getSm() of 1 shows the progress panel, and getEm() of 1 picks the room-named label
            // and home styling. Any other getEm() uses the personal styling.
            if (1 == currentRoom.getSm())
            {
                progressLayout.setVisibility(View.VISIBLE);
                if (1 == currentRoom.getEm())
                {
                    progressNameView.setText(getString(R.string.game_my_magic_power, currentRoom.getNa()));
                    progressBgView.setBackgroundResource(R.drawable.home_bg_progress);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_home));

                } else
                {
                    progressNameView.setText(R.string.my_magic_power);

                    progressBgView.setBackgroundResource(R.drawable.my_bg_progress);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_my));


                }

                // Example: getMc() 3 of getMt() 10 gives 30, which setProgressValue shows as
                // primary 25 and secondary 35.
                setProgressValue((int) (((float) (currentRoom.getMc()) / currentRoom.getMt()) * 100));
            }

            // getEm() also decides the money bar's background and whether the exclusive tag is
            // shown.
            if (1 == currentRoom.getEm())
            {
                moneyLayout.setBackgroundColor(getResources().getColor(R.color.obsessive_dot_money));
                exclusiveView.setVisibility(View.VISIBLE);
            } else
            {
                moneyLayout.setBackgroundResource(R.drawable.game_item_bg);
                exclusiveView.setVisibility(View.GONE);
            }

            if (EmptyUtils.isNotNull(currentUser))
            {
                bindGameInfo(currentRoom.getGd(), currentUser.getName(), currentUser.getId(), currentUser.getHeader());
            }

            ((GamePresenter) getPresenter()).enterRoom(currentRoom.getId());

            ((GamePresenter) getPresenter()).updateMode(mode, currentRoom.getId());

            ((TextView) topView.findViewById(R.id.tv_doll_name)).setText(currentRoom.getNa());

            hasCoinView.setText(getString(R.string.room_has_coin_game, currentRoom.getCo()));

            // A missing occupant, an empty id or the id "0" all count as nobody playing.
            if (EmptyUtils.isNull(data.getcU()) || EmptyUtils.isEmpty(data.getcU().getId()) || data.getcU().getId().equals(
                    "0"))
            {

                showEmptyUser();

            } else
            {

                showCurrentUser();
            }
            ((TextView) topView.findViewById(R.id.tv_doll_dimension)).setText(data.getDe());

            // A fresh image adapter is created and a spacing decoration added on each room entry.
            imageAdapter = new ImageAdapter(this);

            RecyclerView imageRecyclerView = (RecyclerView) topView.findViewById(R.id.rcv_image);
            imageRecyclerView.addItemDecoration(new SpaceItemDecoration());

            imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            imageRecyclerView.setAdapter(imageAdapter);

            // The room's images are copied into a new list before being handed to the adapter.
            List<String> images = new ArrayList<>();
            for (String image : data.getImages())
            {
                images.add(image);
            }

            imageAdapter.setItems(images);

            // isRunning is set before startHeartbeat, because the loop exits as soon as it reads
            // false.
            isRunning = true;
            refreshInterval = data.getSpan();
            startHeartbeat();
            onRoomInfoLoaded();
        }
    }

    /**
     * Handles each polled RoomDetail: it updates covers, occupant, start-button state and RTC
     * join, detects the end of a round from the change in getResult(), shows the result dialog for
     * the user's own round, and tracks repeats and getPs() changes. lastResult and lastPs are
     * written at the end, so every check above compares against the previous poll.
     */
    private void applyRoomDetail(RoomDetail result, boolean fromRoomCheck) {
        latestRoom = result;
        // cids is taken from the first non-null update only. Later updates do not replace it,
        // although joinRtcChannel below is passed the fresh result.getCids().
        if (EmptyUtils.isNull(cids) && EmptyUtils.isNotNull(result))
        {
            cids = result.getCids();
        }

        if (EmptyUtils.isNotNull(result))
        {

            // Status 2 opens the retry dialog.
            if (2 == result.getStatus())
            {
                showRetryDialog();
            }

            // Screenshot key "1" loads into the first cover and "2" into the second.
            if (EmptyUtils.isNotNull(result.getScreenshots()))
            {
                if (result.getScreenshots().containsKey("1"))
                {
                    ImageLoader.load(this, result.getScreenshots().get("1"), firstCoverView);
                }
                if (result.getScreenshots().containsKey("2"))
                {
                    ImageLoader.load(this, result.getScreenshots().get("2"), secondCoverView);
                }
            }

            if (EmptyUtils.isNull(result.getcU()) || EmptyUtils.isEmpty(result.getcU().getId()) || result.getcU()
                    .getId()
                    .equals("0"))
            {

                // With nobody playing, the occupant panel hides unless the screen is locked.
                // Checks from checkRoom change no panels.
                if (!isLocked() && layoutShown)
                {
                    currentLayout.setVisibility(View.GONE);
                }
                if (layoutShown && !fromRoomCheck)
                {
                    showEmptyUser();
                }

            } else
            {
                if (layoutShown && !fromRoomCheck)
                {
                    showCurrentUser();
                    currentLayout.setVisibility(View.VISIBLE);
                }

                currentNameView.setText(result.getcU().getName());
                ImageLoader.loadAvatar(this, result.getcU().getHeader(), currentImageView);
            }

            // The RTC channel is joined only while no engine exists, using the room id as a string
            // and the user id parsed as an int.
            if (hasNoRtcEngine())
            {
                joinRtcChannel(result.getId() + "", result.getCids(), Integer.valueOf(currentUser.getId()));
            }

            // While a start is allowed, the button is enabled only for status 4.
            if (canStartGame)
            {
                startGameButton.setEnabled(result.getStatus() == 4);
            }

            // A round has ended when the previous poll's result was 3 or 2 and this one is 1 or 0.
            // For example, lastResult 2 followed by 1 sets status 6; followed by 0 it sets status
            // 3.
            if ((1 == result.getResult() || result.getResult() == 0) && (3 == lastResult || 2 == lastResult))
            {
                setStatus(1 == result.getResult() ? 6 : 3);
                switch (userType)
                {
                    case 4:
                        StatsReporter.report(1 == result.getResult() ? "18003" : "18004");
                        break;

                    default:
                        StatsReporter.report(1 == result.getResult() ? "90003" : "90004");
                        break;
                }

                /* 判断是否是自己抓的 */
                if (isPlaying && EmptyUtils.isNotNull(result.getcU()) && EmptyUtils.isNotEmpty(result.getcU().getId()) && EmptyUtils.isNotNull
                        (currentUser) && (currentUser.getId().equals(result.getcU().getId())))
                {

                    // The danmaku message is chosen by result: 0 gives the fail text and 1 the
                    // success text.
                    switch (result.getResult())
                    {
                        case 0: showMessage(3, getString(R.string.user_fail, currentUser
                                .getName()));
                            break;
                        case 1:
                            showMessage(3, getString(R.string.user_success, currentUser.getName()));
                            break;
                    }

                    // The dialog and its listener are created once and reused. The room passed in
                    // is the currentRoom at that moment.
                    if (EmptyUtils.isNull(resultDialog))
                    {
                        resultDialog = new GameResultDialog(this, currentRoom);
                        resultDialog.setListener(new GameResultDialog.Listener()
                        {

                            @Override
                            public void onContinue(){
                                // Continue and leave both settle and reset the round; only
                                // continue keeps the busy state on.
                                resetAfterResult();
                                setBusy(true);
                            }

                            @Override
                            public void onLeave() {
                                resetAfterResult();
                                setBusy(false);
                            }

                            @Override
                            public void onAbandon(boolean showNotice) {

                                resetAfterResult();
                                setBusy(false);
                                if (showNotice)
                                {
                                    // With a notice, allowLeave is cleared so confirming the
                                    // dialog opens the prepaid or login path.
                                    allowLeave = false;
                                    showConfirmDialog(getString(R.string.this_doll_no),
                                            getString(R.string.cruel_abandoned),
                                            getString(R.string.cancel));
                                }
                            }

                            @Override
                            public void onChoice(int buttonType){
                                // Choosing a button restores the game panels and starts a new play
                                // through the usual network check.
                                setBusy(false);

                                isIdle = true;
                                showGameState();
                                currentLayout.setVisibility(View.GONE);
                                checkAndStartGame();

                                switch (userType)
                                {
                                    case 4:

                                        StatsReporter.report("18005");
                                        break;

                                    default:
                                        switch (buttonType)
                                        {
                                            case 0:
                                                StatsReporter.report("90006");
                                                break;
                                            case 1:
                                                StatsReporter.report("90005");
                                                break;
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {

                                setBusy(false);
                                // A non-empty error message restarts play; an empty one sends the
                                // user to login after a reset.
                                if (EmptyUtils.isNotEmpty(errorMessage))
                                {
                                    isIdle = true;
                                    showGameState();
                                    currentLayout.setVisibility(View.GONE);
                                    checkAndStartGame();
                                } else
                                {

                                    StatsReporter.report("19001");
                                    LoginActivity.start(BaseGameActivity.this, true);
                                    resetAfterResult();
                                }
                            }
                        });
                    }
                    // Progress is refreshed from getNe() over the room's getMt().
                    setProgressValue((int) (((float) result.getNe() / currentRoom.getMt()) * 100));

                    ((GamePresenter) getPresenter()).finishRound();
                    // The dialog opens only when idle and when a round is pending, so one round
                    // opens it once.
                    if (isIdle && resultPending)
                    {
                        isIdle = false;
                        resultPending = false;
                        // A success seen with user type 4 is bound as -1000 instead of the raw
                        // result.
                        if (1 == result.getResult() && 4 == Settings.getUserType())
                        {
                            resultDialog.bindResult(-1000, result.getGr());
                        } else
                        {
                            resultDialog.bindResult(result.getResult(), result.getGr());
                        }

                        resultDialog.show();
                    }

                    // isPlaying is cleared, so later polls with the same transition skip this
                    // user-only block.
                    isPlaying = false;
                }
            }

            // Counts consecutive polls with a 0 or 1 result while autoResultEnabled and the result
            // dialog exists but is hidden. The first such poll needs a changed result, after which
            // a count above 0 keeps it climbing. On the fourth poll the round is reset, busy is
            // cleared and the count restarts; any other poll zeroes it.
            if (autoResultEnabled && (lastResult != result.getResult() || resultRepeatCount > 0) && (1 == result
                    .getResult() || result.getResult() == 0) && EmptyUtils.isNotNull(resultDialog) && !resultDialog
                    .isShowing())
            {

                resultRepeatCount++;
                if (4 <= resultRepeatCount)
                {
                    resetAfterResult();
                    setBusy(false);
                    resultRepeatCount = 0;
                }

            } else
            {
                resultRepeatCount = 0;
            }


            /* 判断是不是本人抓的 */
            if (4 == result.getStatus() && EmptyUtils.isNotNull(result.getcU()) && EmptyUtils.isNotEmpty(result.getcU().getId()) && EmptyUtils
                    .isNotNull(currentUser) && !(currentUser.getId().equals(result.getcU().getId())))
            {


                // Status 4 with a different occupant ends this user's round state. Busy is cleared
                // only when not playing.
                resetAfterResult();

                if (!isPlaying)
                {
                    setBusy(false);
                }

                resultRepeatCount = 0;
            }
            lastResult = result.getResult();

            // A getPs() change from 0 to 1 sets status 1, unless the screen is locked.
            if (lastPs == 0 && 1 == result.getPs() && !isLocked())
            {

                setStatus(1);
            }
            lastPs = result.getPs();
        }
    }

    /**
     * Settles with code 1 while a session exists, unlike the leave path, which uses 2. The session
     * is dropped only after settling because settleGame needs its getCrId().
     */
    private void resetAfterResult() {
        cancelGameStart();
        TaskUtil.cancelAll();

        if (EmptyUtils.isNotNull(gameSession) && EmptyUtils.isNotNull(currentRoom))
        {
            ((GamePresenter) getPresenter()).settleGame(currentRoom.getId(), gameSession.getCrId(), 1);
        }

        showGameState();
        gameSession = null;
        if (EmptyUtils.isNotNull(currentLayout))
        {
            currentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The dialog is built and shown only the first time. Retrying clears the session, so the
     * onBackKey call takes the no-confirmation path.
     */
    private void showRetryDialog() {
        if (EmptyUtils.isNull(retryDialog))
        {
            retryDialog = new RetryDialog(this);
            retryDialog.setListener(new RetryDialog.Listener()
            {

                @Override
                public void onRetry() {
                    gameSession = null;
                    onBackKey(-1, null);
                }
            });
            retryDialog.show();
        }
    }

    @Override
    public void updateRoomList(List results) {
        // An empty list hides the room strip and stops later polls from asking for the list.
        if (EmptyUtils.isEmpty(results))
        {

            topView.findViewById(R.id.ll_room).setVisibility(View.GONE);
            showRoomList = false;
        } else
        {
            // The adapter and its click handler are created on the first non-empty list only.
            if (EmptyUtils.isNull(roomListAdapter))
            {

                topView.findViewById(R.id.ll_room).setVisibility(View.VISIBLE);
                RecyclerView roomRecyclerView = (RecyclerView) topView.findViewById(R.id.rcv_room);
                roomRecyclerView.addItemDecoration(new SpaceItemDecoration());

                roomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                roomListAdapter = new GameRoomAdapter(this);
                roomRecyclerView.setAdapter(roomListAdapter);
                roomListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                        // Switching needs an unlocked screen, a different room and a target with
                        // status 1 or 4. The target becomes pendingRoom, then
                        // updateRoomDetail(true). A different room with any other status only
                        // shows a toast.
                        if (!isLocked() && EmptyUtils.isNotNull(roomListAdapter) && EmptyUtils.isNotEmpty(roomListAdapter.getDatas())
                                && EmptyUtils.isNotNull(roomListAdapter.getDatas().get(position)) && (1 == roomListAdapter.getDatas()
                                .get(position).getStatus() || 4 == roomListAdapter.getDatas().get(
                                position).getStatus()) && EmptyUtils.isNotNull(currentRoom) && !roomListAdapter.getDatas()
                                .get(position).getId().equals(currentRoom.getId() + ""))
                        {


                            RoomSummary summary = roomListAdapter.getDatas().get(position);
                            pendingRoom = new GameRoom();
                            pendingRoom.setId(summary.getId());
                            pendingRoom.setCover(summary.getCover());
                            pendingRoom.setStatus(summary.getStatus());
                            updateRoomDetail(true);
                        } else if (!isLocked() && EmptyUtils.isNotNull(currentRoom) && !roomListAdapter.getDatas()
                                .get(position).getId().equals(currentRoom.getId() + ""))
                        {

                            ToastUtils.show(R.string.game_back_tip);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                        return false;
                    }
                });
            }
            // The current room is inserted at index 0 of the caller's list, with the latest polled
            // status when available and the intent room's cover.
            if (EmptyUtils.isNotNull(currentRoom))
            {
                RoomSummary item = new RoomSummary();

                item.setId(currentRoom.getId() + "");
                if (EmptyUtils.isNull(latestRoom))
                {
                    item.setStatus(currentRoom.getStatus());
                } else
                {
                    item.setStatus(latestRoom.getStatus());
                }
                if (EmptyUtils.isNotNull(gameRoom))
                {
                    item.setCover(gameRoom.getCover());
                }

                results.add(0, item);
            }

            // Covers from the previous list are copied onto fresh items with the same id and win
            // over the cover just set. For example, an old item "7" with cover A makes the new "7"
            // use A.
            List<RoomSummary> list = roomListAdapter.getDatas();
            if (EmptyUtils.isNotEmpty(list))
            {
                for (RoomSummary summary : list)
                {
                    for (RoomSummary fresh : (List<RoomSummary>) results)
                    {

                        if (summary.getId().equals(fresh.getId()))
                        {
                            fresh.setCover(summary.getCover());
                            break;
                        }
                    }
                }
            }


            // The count includes the current room added above.
            roomNumView.setText(getString(R.string.all_room_num, results.size()));
            roomListAdapter.setItems(results);
            roomListAdapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onLeaveRoom() {
        // Without an RTC engine, the activity relaunches for pendingRoom directly; otherwise
        // leaving the channel comes first.
        if (hasNoRtcEngine())
        {
            GameActivity.relaunchAndFinish(this, pendingRoom);


        } else
        {
            getRtcEngine().leaveChannel();
        }
    }

    @Override
    public void onUserDataChanged() {
        // Refreshes the coin and coupon labels only when Settings holds user data.
        UserData data = Settings.getUserData();
        if (EmptyUtils.isNotNull(data))
        {
            currentUser = data;
            myCoinView.setText(getString(R.string.my_doll_coin_num, currentUser.getCoin()));
            securitiesView.setText(getString(R.string.chang_play_coupon, currentUser.getFtc()));
        }
    }

    @Override
    public void onResultAcknowledged() {
        isIdle = true;
    }

    private void startGame() {
        startGameFlow();
    }

    @Override
    protected void onEnterQueue() {
        // Queues only when idle. Pending TaskUtil jobs are cancelled, and the label reset to the
        // full countdown before joining.
        if (isIdle)
        {
            TaskUtil.cancelAll();
            if (EmptyUtils.isNotNull(currentRoom))
            {
                setControlsEnabled(true);
                countdownView.setText(getString(R.string.count_down, COUNTDOWN_SECONDS));

                ((GamePresenter) getPresenter()).joinQueue(currentRoom.getId());


            }
        }
    }

    @Override
    protected void onRoomAction(int status, int roomId) {
        // Forwards the status as the room's mode, only once a room has been entered.
        if (EmptyUtils.isNotNull(currentRoom))
        {
            ((GamePresenter) getPresenter()).updateMode(status, currentRoom.getId());
        }
    }

    @Override
    public void showNetworkError() {
        // Switches to a white background and the empty state with a reload action that onReload
        // handles.
        backgroundView.setBackgroundColor(Color.WHITE);
        loadingView.setVisibility(View.GONE);
        hideStatus();
        resetContent();
        hideProgress();
        showEmptyIcon(R.drawable.no_net);
        showEmptyText(R.string.no_network_new_load);
        showEmptyAction(R.string.go_new_load);
    }

    @Override
    protected void onReload(View v) {
        // Reloads the room and shows the loading view only when the intent carried a room.
        if (EmptyUtils.isNotNull(gameRoom))
        {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            loadingView.setVisibility(View.VISIBLE);
            ((GamePresenter) getPresenter()).loadRoom(gameRoom.getId());
        }

    }

    @Override
    public void onStartGameFailed(int code, String message, boolean alreadyPlaying) {

        hideLoading();
        // canStartGame comes back so the button can retry. Code 2 opens the confirm dialog in
        // prepaid mode (allowLeave false); other codes only toast.
        canStartGame = true;
        if (alreadyPlaying)
        {
            LogUtils.log("打开可以点击游戏推流");
            showPushTip();
        }
        if (2 == code)
        {
            allowLeave = false;
            showConfirmDialog(message, getString(R.string.cancel), getString(R.string.go_to_prepaid));
        } else
        {
            ToastUtils.show(message);
        }

    }

    @Override
    public void onGameStarted(GameSession session) {

        // The session is stored before the countdown starts, so leaving during the lead-in already
        // asks for confirmation.
        isPlaying = true;
        switch (userType)
        {
            case 4:

                StatsReporter.report("18001");
                break;
            default:

                StatsReporter.report("90001");
                break;
        }

        gameSession = session;
        startCountdownUi();
        currentLayout.setVisibility(View.VISIBLE);
        if (EmptyUtils.isNotNull(currentRoom) && EmptyUtils.isNotNull(currentUser))
        {
            showMessage(3, getString(R.string.user_start_game_success, currentUser.getName()));
            currentNameView.setText(currentUser.getName());
            ImageLoader.loadAvatar(this, currentUser.getHeader(), currentImageView);

            // Coupons pay when getSt() is 1 and the coupon balance covers the room's getTc();
            // otherwise coins pay getCo(). For example, 3 coupons and a cost of 2 leave 1 coupon,
            // while 1 coupon and a cost of 2 charges coins.
            if (1 == currentRoom.getSt() && currentUser.getFtc() > 0 && currentUser.getFtc() >= currentRoom
                    .getTc())
            {
                currentUser.setFtc(currentUser.getFtc() - currentRoom.getTc());
            } else
            {
                currentUser.setCoin(currentUser.getCoin() - currentRoom.getCo());
            }
            Settings.setUserData(currentUser);

            myCoinView.setText(getString(R.string.my_doll_coin_num, currentUser.getCoin()));
            securitiesView.setText(getString(R.string.chang_play_coupon, currentUser.getFtc()));
            // Same rule as joinRtcChannel: the id must parse as an int.
            bindUser(Integer.valueOf(currentUser.getId()));
            showCurrentUser();
            setStatus(5);
            notifyRoom(session.getCrId());
        }
        // Marks a result as expected, so applyRoomDetail will open the result dialog for this
        // round.
        resultPending = true;

        hideLoading();
        showRoomSelectState();

        LogUtils.log("打开可以点击游戏成功");
        showPushTip();

        // Buttons stay disabled here; startCountdownUi re-enables them after its 2 s delay.
        setControlsEnabled(false);
    }

    /**
     * Resets the label and blocks touches, then waits 2 s before enabling controlsEnabled,
     * starting the countdown and enabling the buttons.
     */
    private void startCountdownUi() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                countdownView.setText(getString(R.string.count_down, COUNTDOWN_SECONDS));
                controlsEnabled = false;

                TaskUtil.runDelayed(2000L, new SimpleTaskCallback()
                {

                    @Override
                    public void onComplete() {
                        controlsEnabled = true;
                        super.onComplete();
                        startCountdownTimer();
                        setControlsEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Any running countdown is disposed first, so two never run at once.
     */
    private void startCountdownTimer() {
        disposeCountdown();


        countdownElapsed = 1;

        Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Object>()
                {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onTick((Long) value);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                    }

                    public void onTick(@NonNull Long tick) {

                        countdownView.setText(getString(R.string.count_down, COUNTDOWN_SECONDS -
                                countdownElapsed));
                        // Status 2 is set on each of the last six ticks, from 5 seconds left down
                        // to 0.
                        if (5 >= COUNTDOWN_SECONDS - countdownElapsed)
                        {
                            setStatus(2);
                        }
                        // On the tick showing 0, the buttons are disabled and both the countdown
                        // and the repeat timer end, whether or not the claw was used.
                        if (countdownElapsed >= COUNTDOWN_SECONDS)
                        {
                            setControlsEnabled(false);
                            disposeCountdown();
                            stopPressTimer();
                        }
                        countdownElapsed++;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onShowCurrent() {
        super.onShowCurrent();
        // The current-player panel is toggled only once layoutShown is true.
        if (layoutShown)
        {
            currentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onHideCurrent() {
        if (layoutShown)
        {
            currentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the play panels and shows the room-select overlay; showGameState is its reverse.
     */
    private void showRoomSelectState() {
        gameSelectView.setVisibility(View.VISIBLE);
        gameLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.GONE);
        moneyLayout.setVisibility(View.GONE);

    }

    private void showGameState() {
        gameSelectView.setVisibility(View.GONE);
        gameLayout.setVisibility(View.VISIBLE);
        // The progress panel returns only for rooms whose getSm() is 1.
        if (EmptyUtils.isNotNull(currentRoom) && 1 == currentRoom.getSm())
        {
            progressLayout.setVisibility(View.VISIBLE);
        }
        moneyLayout.setVisibility(View.VISIBLE);
    }

    private void confirmLeaveRoom() {
        // allowLeave true makes the shared dialog's confirm leave the room.
        allowLeave = true;
        showConfirmDialog(getString(R.string.leave_the_room),
                getString(R.string.cancel),
                getString(R.string.ok));
    }

    /**
     * One dialog instance is built and reused. Its confirm reads allowLeave at tap time, while the
     * texts are reset on every call. The dialog cannot be closed except by its buttons.
     */
    protected void showConfirmDialog(String message, String cancelText, String confirmText) {
        if (EmptyUtils.isNull(confirmDialog))
        {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener()
            {

                @Override
                public void onConfirm() {

                    if (allowLeave)
                    {
                        setBusy(false);
                        // Leaving settles a running session with code 2. With an RTC engine, the
                        // channel is left; without one, the activity relaunches for pendingRoom or
                        // finishes.
                        if (EmptyUtils.isNotNull(gameSession) && EmptyUtils.isNotNull(currentRoom))
                        {
                            ((GamePresenter) getPresenter()).settleGame(currentRoom.getId(), gameSession.getCrId(), 2);
                        }
                        updateRoomDetail(false);

                        if (EmptyUtils.isNotNull(getRtcEngine()))
                        {
                            getRtcEngine().leaveChannel();
                        } else
                        {
                            clearGameSession();
                            if (EmptyUtils.isNotNull(pendingRoom))
                            {
                                GameActivity.relaunchAndFinish(BaseGameActivity.this, pendingRoom);
                            } else
                            {
                                finish();
                            }


                        }
                    } else
                    {
                        // In prepaid mode, the session is dropped and the start cancelled before
                        // opening login (user type 4) or the user list.
                        gameSession = null;
                        cancelGameStart();
                        if (4 == Settings.getUserType())
                        {
                            LoginActivity.start(BaseGameActivity.this, true);
                        } else
                        {
                            openUserList(true);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            confirmDialog.setCloseable(false);
        }
        confirmDialog.setMessage(message);
        confirmDialog.setCancelText(cancelText);
        confirmDialog.setConfirmText(confirmText);
        confirmDialog.show();
    }

    @Override
    public void onUserIconsLoaded(List<Section> sections) {
        updateUserIcons(sections);
    }

    private void openUserList(boolean showUserInfo) {
        // User type 4 goes to login; others open the user list, with a stat chosen by
        // showUserInfo.
        if (4 == Settings.getUserType())
        {

            StatsReporter.report("19002");
            LoginActivity.startNew(this);
        } else
        {

            StatsReporter.report(showUserInfo ? "60004" : "60001");

            UserListActivity.start(this, 4);
        }


    }

    @Override
    protected void clearGameSession() {
        gameSession = null;

    }

    @Override
    public void onBackKey(int keyCode, KeyEvent event) {

        // An active session asks for confirmation first. Otherwise the room detail is updated,
        // then either the default back handling runs or the RTC channel is left.
        if (EmptyUtils.isNotNull(gameSession))
        {
            confirmLeaveRoom();
        } else
        {
            updateRoomDetail(false);
            if (hasNoRtcEngine())
            {
                super.onBackKey(keyCode, event);
            } else
            {
                getRtcEngine().leaveChannel();
            }
        }
    }
}

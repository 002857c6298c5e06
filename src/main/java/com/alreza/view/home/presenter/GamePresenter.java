/*
 * Sends the room screen's requests to the game server and hands each answer to the attached
 * GameView. Most methods run one Api.post inside an ObservableTask: subscribe makes the call, then
 * onNext, onError or onComplete passes the result on, and each of these checks getView() first, so
 * an answer that arrives after the view detaches is dropped. pollRooms is the exception: it calls
 * the server on the caller's own thread and posts the outcome through the activity's
 * runOnUiThread. loadRoom stores the room id that finishRound later sends, so loadRoom has to run
 * before finishRound.
 */
package com.alreza.view.home.presenter;

import android.app.Activity;

import com.alreza.app.Settings;
import com.alreza.bean.GameSession;
import com.alreza.bean.RoomDetail;
import com.alreza.bean.RoomSummary;
import com.alreza.bean.Section;
import com.alreza.bean.UserData;
import com.alreza.bean.VideoInfo;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.http.ApiException;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.alreza.view.home.view.GameView;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ResUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.ObservableEmitter;

/**
 * The room screen's calls to the game server. Each answer reaches the view on the main thread, and
 * only while it is attached.
 */
public class GamePresenter extends BasePresenter<GameView> {
    /**
     * Gson TypeTokens keep the element type of the list answers, which a plain class literal
     * cannot carry; Api.post gets them in place of a class for the requests that return lists.
     */
    private static final Type ROOMS = new TypeToken<ArrayList<RoomSummary>>() { }.getType();
    private static final Type VIDEOS = new TypeToken<ArrayList<VideoInfo>>() { }.getType();
    private static final Type SECTIONS = new TypeToken<ArrayList<Section>>() { }.getType();
    /** The room of the last loadRoom, for finishRound. */
    private String roomId;

    /** The room's detail, then its recorded games. */
    public void loadRoom(final String roomId) {
        // Stored before the request starts, so finishRound uses this room even if the detail
        // request fails.
        this.roomId = roomId;
        // The params map is built once and reused by loadVideos, so both requests carry the same
        // id.
        final Map<String, Object> params = Api.params("id", roomId);
        new ObservableTask<RoomDetail>().execute(new TaskCallback<RoomDetail>() {
            @Override
            public void subscribe(ObservableEmitter<RoomDetail> emitter) throws Exception {
                emitter.onNext(Api.<RoomDetail>post("room/detail", params, RoomDetail.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(RoomDetail room) {
                if (getView() != null) {
                    getView().onRoomEntered(room);
                    // The recorded games are requested only after the detail arrives while the
                    // view is attached; if the detail fails, no videos request is made.
                    loadVideos(params);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showNetworkError();
                }
            }
        });
    }

    /**
     * Runs only from loadRoom's onNext. There is no onError override here, so a failure shows
     * nothing through the view from this code.
     */
    private void loadVideos(final Map<String, Object> params) {
        new ObservableTask<List<VideoInfo>>().execute(new TaskCallback<List<VideoInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoInfo>> emitter) throws Exception {
                emitter.onNext(Api.<List<VideoInfo>>post("room/videos", params, VIDEOS));
                emitter.onComplete();
            }

            @Override
            public void onNext(List<VideoInfo> videos) {
                if (getView() != null) {
                    getView().onLoadResult(videos);
                }
            }
        });
    }

    /**
     * One poll, from the room screen's background loop: blocks for the room's state and, when
     * showRoomList, the other rooms, and hands them to the view on activity's main thread.
     */
    public void pollRooms(Activity activity, int roomId, boolean showRoomList, List<RoomSummary> shown) {
        // Everything up to runOnUiThread runs on the calling thread and waits on the network, so
        // callers must not be on the main thread.
        RoomDetail room;
        // Stays null when showRoomList is false, and then updateRoomList is skipped.
        List<RoomSummary> rooms = null;
        try {
            room = Api.post("room/detail", Api.params("id", roomId), RoomDetail.class);
            if (showRoomList) {
                rooms = Api.post("room/list", null, ROOMS);
                // Walks backwards so removing an entry does not shift the indices still to be
                // checked. Ids are compared as strings: roomId 12 becomes "12", and every summary
                // whose id equals it is removed, which leaves only the other rooms.
                for (int i = rooms.size() - 1; i >= 0; i--) {
                    if (rooms.get(i).getId().equals(roomId + "")) {
                        rooms.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one in the room list after the detail succeeded, discards the
            // detail too. The UI step then reports idle and returns before the room list is used.
            room = null;
        }
        // Final copies, because the anonymous Runnable can capture only final locals.
        final RoomDetail state = room;
        final List<RoomSummary> others = rooms;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may have detached between the network call and this main-thread run.
                if (getView() == null) {
                    return;
                }
                if (state == null) {
                    getView().onRoomStateIdle();
                    return;
                }
                // false marks a poll answer; checkRoom passes true for the same callback.
                getView().onRoomStateUpdated(state, false);
                if (others != null) {
                    getView().updateRoomList(others);
                }
            }
        });
    }

    /** Back in the room: the user's data and the room's state afresh. */
    public void checkRoom(final int roomId) {
        // Two independent tasks run here, so the user data and the room state can arrive in either
        // order.
        new ObservableTask<UserData>().execute(new TaskCallback<UserData>() {
            @Override
            public void subscribe(ObservableEmitter<UserData> emitter) throws Exception {
                emitter.onNext(Api.<UserData>post("user/info", null, UserData.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(UserData user) {
                if (getView() != null) {
                    // The user data is stored in Settings only while the view is attached; a late
                    // answer leaves Settings as it was.
                    Settings.setUserData(user);
                    getView().onUserDataChanged();
                }
            }
        });
        new ObservableTask<RoomDetail>().execute(new TaskCallback<RoomDetail>() {
            @Override
            public void subscribe(ObservableEmitter<RoomDetail> emitter) throws Exception {
                emitter.onNext(Api.<RoomDetail>post("room/detail", Api.params("id", roomId), RoomDetail.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(RoomDetail room) {
                if (getView() != null) {
                    getView().onRoomStateUpdated(room, true);
                }
            }
        });
    }

    /** Joins the room's players; they answer as the user icons. */
    public void enterRoom(final int roomId) {
        new ObservableTask<List<Section>>().execute(new TaskCallback<List<Section>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Section>> emitter) throws Exception {
                // The players come back as a list of Section, parsed through SECTIONS.
                emitter.onNext(Api.<List<Section>>post("room/enter", Api.params("id", roomId), SECTIONS));
                emitter.onComplete();
            }

            @Override
            public void onNext(List<Section> users) {
                if (getView() != null) {
                    getView().onUserIconsLoaded(users);
                }
            }
        });
    }

    /** The user's mode in the room: 1 in it, 0 gone. */
    public void updateMode(final int mode, final int roomId) {
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // A null type is passed, and no answer is emitted; the task only completes. No
                // callback override exists, so the view hears nothing either way.
                Api.post("room/mode", Api.params("id", roomId, "mode", mode), null);
                emitter.onComplete();
            }
        });
    }

    /** Queues for the machine and starts a game on it. */
    public void joinQueue(final int roomId) {
        new ObservableTask<GameSession>().execute(new TaskCallback<GameSession>() {
            @Override
            public void subscribe(ObservableEmitter<GameSession> emitter) throws Exception {
                // The queue call and the start call run in order in one background task. If the
                // queue call throws, the start is never sent, and the error reaches onError below.
                Api.post("room/queue", Api.params("id", roomId), null);
                emitter.onNext(Api.<GameSession>post("room/start", Api.params("id", roomId), GameSession.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(GameSession session) {
                if (getView() != null) {
                    getView().onGameStarted(session);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    // Anything that is not an ApiException, such as a network failure, gets code
                    // -1 and the no_network text. A server refusal keeps its own code and message.
                    // For example, ApiException code 3 gives its message with alreadyPlaying set
                    // to true; code 2 gives false.
                    int code = e instanceof ApiException ? ((ApiException) e).getCode() : -1;
                    getView().onStartGameFailed(code, code == -1 ? ResUtils.getString(R.string.no_network) : e.getMessage(), code == 3);
                }
            }
        });
    }

    /** A direction pressed (1) or let go (0): 0 up, 1 down, 2 left, 3 right as the machine sees them. */
    public void sendControl(final int roomId, final int direction, final int pressed) {
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Fire and forget: a press and its release are separate requests, and no result
                // reaches the view.
                Api.post("room/control", Api.params("id", roomId, "dir", direction, "pressed", pressed), null);
                emitter.onComplete();
            }
        });
    }

    /**
     * Only the completion and the failure matter here: success ends the countdown, and failure
     * re-enables the controls so the player can try again.
     */
    public void sendClaw(final int roomId) {
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Api.post("room/claw", Api.params("id", roomId), null);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().disposeCountdown();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().enableControls();
                }
            }
        });
    }

    /** Tells the server the shown result was seen. */
    public void finishRound() {
        // Built from the stored roomId when the call is made, not from an argument.
        final Map<String, Object> params = Api.params("id", roomId);
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Api.post("room/finish", params, null);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().onResultAcknowledged();
                }
            }
        });
    }

    /** Settles the round: code 1 played out, 2 left during the game. */
    public void settleGame(final int roomId, final String crId, final int code) {
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // crId is passed through as given, next to the settle code.
                Api.post("room/settle", Api.params("id", roomId, "crId", crId, "code", code), null);
                emitter.onComplete();
            }
        });
    }
}

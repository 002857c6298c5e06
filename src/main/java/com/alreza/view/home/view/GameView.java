package com.alreza.view.home.view;

import com.alreza.bean.GameSession;
import com.alreza.bean.RoomDetail;
import com.alreza.bean.Section;
import com.core.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The room screen as GamePresenter answers it.
 */
public interface GameView extends BaseView {
    /** The room's detail arrived. */
    void onRoomEntered(RoomDetail room);

    /** The room could not be loaded. */
    void showNetworkError();

    /** The room's recorded games arrived. */
    void onLoadResult(List videos);

    /** The players in the room arrived. */
    void onUserIconsLoaded(List<Section> sections);

    /** A poll's answer: the room's state, and (with the room strip shown) the other rooms. */
    void onRoomStateUpdated(RoomDetail room, boolean fromRoomCheck);

    void updateRoomList(List rooms);

    /** A poll found no answer. */
    void onRoomStateIdle();

    /** The signed-in user's data, now in Settings, changed. */
    void onUserDataChanged();

    void onGameStarted(GameSession session);

    /** The start was refused: code 2 is short of coins and coupons, 3 someone else is playing. */
    void onStartGameFailed(int code, String message, boolean alreadyPlaying);

    /** The claw went down: the countdown ends. */
    void disposeCountdown();

    /** The claw did not reach the machine: the controls are given back. */
    void enableControls();

    /** The server took note of the round's result. */
    void onResultAcknowledged();
}

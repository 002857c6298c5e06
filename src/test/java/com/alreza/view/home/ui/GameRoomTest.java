/*
 * Tests the game room screen, GameActivity with its BaseGameActivity and BaseVideoActivity bases,
 * against the game server from setUp, signed in by token as user 1001. Some tests go through open,
 * which enters a room the way the room list does and waits for the layout and media list. Others
 * use build(null), which creates the activity without a room so that callbacks such as
 * onRoomStateUpdated, onRoomEntered and joinRtcChannel can be fed directly. The controls live in a
 * top view that build reads by reflection. The server's room maps (controls sent, settlements,
 * modes, room fields) are read back to see what the activity sent.
 */
package com.alreza.view.home.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.app.DollApplication;
import com.alreza.app.Settings;
import com.alreza.bean.GameRoom;
import com.alreza.bean.RedEnvelope;
import com.alreza.bean.RoomDetail;
import com.alreza.bean.TokenData;
import com.alreza.bean.UserData;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.GameResultDialog;
import com.alreza.common.dialog.RedEnvelopeDialog;
import com.alreza.common.dialog.RetryDialog;
import com.alreza.common.dialog.StartConfirmDialog;
import com.alreza.common.http.Api;
import com.alreza.data.event.AbandonEvent;
import com.alreza.event.RedEnvelopeEvent;
import com.alreza.huanle.R;
import com.alreza.model.bean.GrabBean;
import com.alreza.view.user.information.ui.ListFragment;
import com.alreza.view.user.information.ui.UserListActivity;
import com.gameserver.GameServer;
import com.google.gson.Gson;
import com.kw.rxbus.RxBus;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;

/** The game room through GameActivity, its bases and the server stand-in; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomTest {
    /**
     * The same id serves as server user id, token suffix and the uid that the permission test
     * binds. The coin 100, ftc 0 and catched 3 given in setUp are where later assertions count
     * from.
     */
    static final String ID = "1001";
    GameServer server;
    ActivityController<GameActivity> controller;
    GameActivity game;
    /**
     * build sets this from a private field of BaseGameActivity. top, text and touch all read
     * through it, so build must come first.
     */
    View topView;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // the video channel takes the user id as an int uid
        server.users.put(ID, GameServer.json("id", ID, "name", "小明", "header", "", "coin", 100, "ftc", 0, "catched", 3, "ut", 1));
        // The token must map to the user before user/info is called, and the token data must be
        // stored first so that the call authenticates as this user.
        server.tokens.put("t" + ID, ID);
        Settings.setTokenData(new Gson().fromJson("{tokenType: 'Bearer', accessToken: 't" + ID + "'}", TokenData.class));
        // Loading the user from the server keeps Settings in step with the server's coin, ftc and
        // catched values.
        Settings.setUserData(Api.<UserData>post("user/info", null, UserData.class));
        Settings.setUserType(1);
        // Both Wi-Fi flags are set so that entering a room does not stop at the StartConfirmDialog
        // seen in the off-Wi-Fi test.
        Settings.setUseWifi(true);
        Settings.setGameWifi(true);
        // enterRoom drops an entry that comes too soon after the previous one, as the off-Wi-Fi
        // test shows. Zeroing lastLoadTime lets the first entry pass.
        DollApplication.lastLoadTime = 0;
    }

    @After
    public void tearDown() {
        // controller stays null in a test that never builds the activity.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Opens room id as the room list does, polling every second. */
    void open(String id) throws Exception {
        server.rooms.rooms.get(id).put("span", 1);
        // The throttle is reset before entering and again after. A following entry in the same
        // test, such as the one after tearDown in the claw test, is then not dropped.
        DollApplication.lastLoadTime = 0;
        // A plain Activity plays the room list. enterRoom starts GameActivity from it, and the
        // started intent is taken from its shadow and built.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameRoom room = new GameRoom();
        room.setId(id);
        GameActivity.enterRoom(from, room);
        build(shadowOf(from).getNextStartedActivity());
        // Room 1's media list has two items, so this waits until the room is fully shown.
        TestServer.await(() -> game.layoutShown && game.getAdapter().getItemCount() == 2);
        DollApplication.lastLoadTime = 0;
    }

    void build(Intent intent) throws Exception {
        // build(null) creates the activity without the room intent, for tests that drive single
        // callbacks.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = controller.get();
        Field f = BaseGameActivity.class.getDeclaredField("topView");
        f.setAccessible(true);
        topView = (View) f.get(game);
    }

    /** Opens room 1 and, its video ready, starts a game there, past its 2 s of locked controls. */
    void startGame() throws Exception {
        open("1");
        // Start is tapped only once the room is ready. The 2 s of looper time then unlock the
        // controls, as in the charging test.
        TestServer.await(() -> game.roomReady);
        top(R.id.ll_start_game).performClick();
        TestServer.await(() -> game.isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    View top(int id) {
        return topView.findViewById(id);
    }

    String text(int id) {
        return ((TextView) top(id)).getText().toString();
    }

    void touch(int id, int action) {
        // Calls onTouch directly with a bare event at (0, 0) that carries only the action.
        game.onTouch(top(id), MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    Map<String, Object> room(String id) {
        return server.rooms.rooms.get(id);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the adapter's private item listener by reflection and calls it with a null view and
     * holder. This only works for listeners that use the position alone.
     */
    static void clickItem(RecyclerView.Adapter adapter, int position) throws Exception {
        Field f = MultiItemTypeAdapter.class.getDeclaredField("mOnItemClickListener");
        f.setAccessible(true);
        ((MultiItemTypeAdapter.OnItemClickListener) f.get(adapter)).onItemClick(null, null, position);
    }

    /**
     * idleFor advances Robolectric's clock; this method instead lets real time pass, draining the
     * main looper every 20 ms. Work posted from other threads, such as network replies, then runs.
     * For example, idle(500) drains about 25 times.
     */
    static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static RoomDetail detail(String json) {
        return new Gson().fromJson(json, RoomDetail.class);
    }

    @Test
    public void enteringShowsTheRoomItsPlayersVideosAndOtherRooms() throws Exception {
        open("1");
        assertEquals("皮卡丘", text(R.id.tv_doll_name));
        // The room costs 20 coins a game, and the user starts with 100.
        assertEquals("20金币/次", text(R.id.tv_has_coin));
        assertEquals("金币 100", text(R.id.tv_my_coin));
        assertEquals(2, ((RecyclerView) top(R.id.rcv_image)).getAdapter().getItemCount());
        // Nobody else is playing, so the current-player frame stays hidden.
        assertEquals(View.GONE, top(R.id.fl_current).getVisibility());
        // magic power 37 of 100 shows as 30 over 40
        assertEquals(30, ((ProgressBar) top(R.id.pb_progress)).getProgress());
        assertEquals(40, ((ProgressBar) top(R.id.pb_progress)).getSecondaryProgress());
        // The player icons and the room strip load after entry. The strip counts the server's
        // three rooms.
        TestServer.await(() -> game.userIconAdapter.getItemCount() == 1 && top(R.id.ll_room).getVisibility() == View.VISIBLE);
        assertEquals(1, game.userIconAdapter.getItemCount());
        assertEquals("共3个房间", text(R.id.tv_room_num));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startingChargesCoinsAndCountsDownAfterTwoSeconds() throws Exception {
        open("1");
        top(R.id.ll_start_game).performClick();
        TestServer.await(() -> game.isPlaying);
        // on a phone the claw shares the control row and its word fits
        TextView claw = (TextView) top(R.id.ib_claws);
        // The button is at least as wide as the text plus its padding, so the text is not clipped.
        assertTrue(claw.getWidth() >= claw.getPaint().measureText("抓") + claw.getTotalPaddingLeft() + claw.getTotalPaddingRight());
        assertEquals("抓", claw.getText().toString());
        // Worked example: 100 - 20 = 80, both locally and on the server.
        assertEquals(80, Settings.getUserData().getCoin());
        assertEquals("金币 80", text(R.id.tv_my_coin));
        assertEquals(80, server.users.get(ID).get("coin"));
        // The countdown first shows 32s, and the direction buttons stay disabled until 2 s of
        // looper time have passed.
        assertEquals("32s", text(R.id.tv_countdown));
        assertFalse(top(R.id.ib_game_left).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(top(R.id.ib_game_left).isEnabled());
        TestServer.await(() -> "31s".equals(text(R.id.tv_countdown)));
        assertEquals("31s", text(R.id.tv_countdown));
    }

    @Test
    public void holdingADirectionSendsItAgainEvery200MsUntilReleased() throws Exception {
        startGame();
        touch(R.id.ib_game_left, MotionEvent.ACTION_DOWN);
        // Holding for 500 ms of real time leaves room for at least two repeats at a 200 ms
        // interval.
        idle(500);
        touch(R.id.ib_game_left, MotionEvent.ACTION_UP);
        TestServer.await(() -> server.rooms.controls.contains("2:0"));
        // Each repeat while held sends 2:1, and the release sends 2:0.
        assertTrue(server.rooms.controls.stream().filter("2:1"::equals).count() >= 2);
        // idle(300) lets sends already under way arrive. The count then stays fixed over 400 ms,
        // so the repeating stopped on release.
        idle(300);
        int sent = server.rooms.controls.size();
        idle(400);
        assertEquals(sent, server.rooms.controls.size());
    }

    @Test
    public void theClawLocksTheControlsAndTheResultComesOncePerRound() throws Exception {
        // The server reports a catch for this round.
        server.rooms.clawResult = 1;
        startGame();
        // Releasing the claw locks the directions before any result arrives.
        touch(R.id.ib_claws, MotionEvent.ACTION_UP);
        assertFalse(top(R.id.ib_game_left).isEnabled());
        TestServer.await(() -> dialog() instanceof GameResultDialog && dialog().isShowing());
        assertTrue(((TextView) dialog().findViewById(R.id.tv_message)).getText().toString().startsWith("恭喜抓中 皮卡丘"));
        assertFalse(game.isPlaying);
        dialog().findViewById(R.id.btn_cancel).performClick();
        // After 2.5 s the result dialog has not come back for the same round.
        idle(2500);
        assertFalse(dialog().isShowing());
        // after 继续 the room takes taps again: the caught list has the doll, and the room then counts it
        top(R.id.tv_all_doll).performClick();
        Intent caughtList = shadowOf(game).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), caughtList.getComponent().getClassName());
        ListFragment caught = (ListFragment) Robolectric.buildActivity(UserListActivity.class, caughtList).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        TestServer.await(() -> !caught.getListAdapter().getDatas().isEmpty());
        assertEquals("皮卡丘", ((GrabBean) caught.getListAdapter().getDatas().get(0)).getNm());
        // Pausing and resuming makes the room reload the user, and catched goes from 3 to 4.
        controller.pause().resume();
        TestServer.await(() -> Settings.getUserData().getCatched() == 4);
        // The room is closed and opened again, so the new count shows in its header.
        tearDown();
        open("1");
        assertEquals("小明 抓中了4个娃娃", text(R.id.tv_all_doll));
    }

    @Test
    public void anotherPlayersGameIsShownAndSettled() throws Exception {
        open("1");
        // Status 1 with another user in cU shows that player's frame and name.
        room("1").putAll(GameServer.json("status", 1, "result", 2, "cU", GameServer.json("id", "2002", "name", "路人", "header", "")));
        TestServer.await(() -> top(R.id.fl_current).getVisibility() == View.VISIBLE);
        assertEquals("路人", text(R.id.iv_current_name));
        // Status 4 with result 0 settles the other game: the frame hides, the retry prompt shows,
        // and the room is unlocked.
        room("1").putAll(GameServer.json("status", 4, "result", 0));
        TestServer.await(() -> top(R.id.fl_current).getVisibility() == View.GONE);
        assertEquals("没抓到，点这里再来一局", ((TextView) game.findViewById(R.id.tv_status)).getText().toString());
        assertFalse(game.isLocked());
    }

    @Test
    public void aFreeRoomOfTheStripReplacesThisOne() throws Exception {
        open("1");
        TestServer.await(() -> game.getRtcEngine() != null && top(R.id.ll_room).getVisibility() == View.VISIBLE);
        // Item 1 of the room strip is room 2. Taking it closes this room and starts that one.
        clickItem(((RecyclerView) top(R.id.rcv_room)).getAdapter(), 1);
        TestServer.await(game::isFinishing);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals("2", ((GameRoom) next.getSerializableExtra("ROOM")).getId());
        // The server records mode 0 for this user in room 1.
        assertEquals(Integer.valueOf(0), server.rooms.modes.get("1:" + ID));
    }

    @Test
    public void aRoomOutOfOrderOffersOnlyToLeave() throws Exception {
        // Room 3 is out of order, so entering ends at a RetryDialog whose confirm only closes the
        // room.
        open("3");
        TestServer.await(() -> dialog() instanceof RetryDialog);
        dialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.await(game::isFinishing);
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingDuringAGameAsksFirstAndSettlesWithCodeTwo() throws Exception {
        startGame();
        // During a game, Back first asks to leave. The confirm settles the round with code 2 and
        // leaves the server room at status 4.
        game.onBackKey(-1, null);
        assertEquals(game.getString(R.string.leave_the_room), ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
        dialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.await(() -> game.isFinishing() && server.rooms.settled.containsValue(2));
        assertTrue(server.rooms.settled.containsValue(2));
        assertEquals(4, room("1").get("status"));
    }

    @Test
    public void busEventsReachTheRoom() throws Exception {
        // No room is needed for bus events to reach the activity.
        build(null);
        // A red envelope event opens RedEnvelopeDialog, and an AbandonEvent then shows the
        // this_doll_no message.
        RxBus.getInstance().post(new RedEnvelopeEvent(new Gson().fromJson("{ti: '红包', tks: [{ti: '金币 x10'}]}", RedEnvelope.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog() instanceof RedEnvelopeDialog);
        RxBus.getInstance().post(new AbandonEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(R.string.this_doll_no), ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
        // its confirm leads to topping up
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(UserListActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLiveToggleIsStored() throws Exception {
        build(null);
        // The first click turns live off, so it starts on here. Each click is written through to
        // Settings.
        game.findViewById(R.id.iv_title_right).performClick();
        assertFalse(Settings.isLive());
        game.findViewById(R.id.iv_title_right).performClick();
        assertTrue(Settings.isLive());
    }

    @Test
    public void aVideoOfTheListPlays() throws Exception {
        open("1");
        // Position 2 of the media list opens VideoActivity with the room's second video.
        clickItem(game.getAdapter(), 2);
        Intent video = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("URL").endsWith("video/room1b.mp4"));
    }

    @Test
    public void permissionsAreAskedInTurnAndAnsweredToTheRoom() throws Exception {
        build(null);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Permissions are asked one at a time. 107 is asked at creation, 105 after 107 is granted,
        // and granting 105 enables audio.
        assertEquals(107, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(107, new String[]{"storage"}, granted);
        assertEquals(105, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(105, new String[]{"audio"}, granted);
        assertTrue(game.audioEnabled);
        // With live on and a game running, bindUser asks for 106.
        game.liveOn = true;
        game.isPlaying = true;
        game.bindUser(1001);
        assertEquals(106, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(106, new String[]{"camera"}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial turns pushing off and shows the tip.
        assertFalse(game.canPush);
        assertEquals(View.VISIBLE, game.noPushTipView.getVisibility());
        // granted in the room's video channel, the own picture goes out and the tip goes
        game.joinRtcChannel("1", new int[]{1}, 1001);
        game.onRequestPermissionsResult(106, new String[]{"camera"}, granted);
        assertEquals(View.GONE, game.noPushTipView.getVisibility());
    }

    // The rules.

    @Test
    public void offWifiTheRoomIsConfirmedOnceAndEntriesAreThrottled() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.setUseWifi(false);
        GameRoom room = new GameRoom();
        room.setId("1");
        // Off Wi-Fi, enterRoom asks with a StartConfirmDialog before it starts anything.
        GameActivity.enterRoom(from, room);
        assertTrue(dialog() instanceof StartConfirmDialog);
        dialog().findViewById(R.id.btn_confirm).performClick();
        // confirmed within 300 ms of asking: dropped, but remembered
        assertNull(shadowOf(from).getNextStartedActivity());
        assertTrue(Settings.isUseWifi());
        // The two calls below come back to back. Only the first starts GameActivity, and the
        // second is throttled away.
        DollApplication.lastLoadTime = 0;
        GameActivity.enterRoom(from, room);
        GameActivity.enterRoom(from, room);
        assertEquals(GameActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void progressRoundsUpToTheNextFive() throws Exception {
        build(null);
        ProgressBar bar = (ProgressBar) top(R.id.pb_progress);
        // Worked examples: mc 40 of 100 gives 35 over 45, five above the 30 over 40 shown for 37.
        // At 98 the bar is full and the secondary progress is cleared.
        game.onRoomEntered(detail("{id: 1, sm: 1, mc: 40, mt: 100, span: 60, images: []}"));
        assertEquals(35, bar.getProgress());
        assertEquals(45, bar.getSecondaryProgress());
        game.onRoomEntered(detail("{id: 1, sm: 1, mc: 98, mt: 100, span: 60, images: []}"));
        assertEquals(100, bar.getProgress());
        assertEquals(0, bar.getSecondaryProgress());
    }

    @Test
    public void couponsPayWhereTheRoomTakesThemAndTheServerRefusesShortCoins() throws Exception {
        // With two ftc, a start uses one ftc and no coins: coin stays 100 and the server also
        // drops to 1.
        server.users.get(ID).put("ftc", 2);
        Settings.setUserData(Api.<UserData>post("user/info", null, UserData.class));
        startGame();
        assertEquals(1, Settings.getUserData().getFtc());
        assertEquals(100, Settings.getUserData().getCoin());
        assertEquals(1, server.users.get(ID).get("ftc"));
        tearDown();
        // the server knows better: no coins and no coupons left
        server.users.get(ID).putAll(GameServer.json("ftc", 0, "coin", 0));
        room("1").putAll(GameServer.json("status", 4, "cU", GameServer.json("id", "0")));
        open("1");
        top(R.id.ll_start_game).performClick();
        // getClass() is compared exactly, so only a plain ConfirmDialog matches and a subclass
        // does not. Its confirm leads to go_to_prepaid, and no game starts.
        TestServer.await(() -> dialog().getClass() == ConfirmDialog.class);
        assertEquals(game.getString(R.string.go_to_prepaid), ((TextView) dialog().findViewById(R.id.btn_confirm)).getText().toString());
        assertFalse(game.isPlaying);
    }

    @Test
    public void onTheSecondCameraTheDirectionsTurn() throws Exception {
        startGame();
        TestServer.await(() -> game.getRtcEngine() != null);
        // Switching camera flips the view. The same left button then sends 0:1 and 0:0 instead of
        // 2:1 and 2:0.
        top(R.id.ib_switch).performClick();
        assertTrue(game.isFlipped());
        touch(R.id.ib_game_left, MotionEvent.ACTION_DOWN);
        touch(R.id.ib_game_left, MotionEvent.ACTION_UP);
        TestServer.await(() -> server.rooms.controls.contains("0:0"));
        assertTrue(server.rooms.controls.contains("0:1"));
    }

    @Test
    public void aResultCountsOnlyAfterARoundWasPlayed() throws Exception {
        build(null);
        TextView status = (TextView) game.findViewById(R.id.tv_status);
        // A null state must pass without a room or channel ids.
        game.onRoomStateUpdated(null, false); // a poll without a room, before any channel ids
        // Status 4 with no round seen before shows no result.
        game.onRoomStateUpdated(detail("{id: 1, status: 4, result: 1}"), false);
        assertEquals(View.GONE, status.getVisibility());
        game.onRoomStateUpdated(detail("{id: 1, status: 1, result: 3}"), false);
        // Status 1 followed by status 4 with result 1 shows the catch text.
        game.onRoomStateUpdated(detail("{id: 1, status: 4, result: 1}"), false);
        assertEquals("抓到了", status.getText().toString());
        game.hideStatus();
        // Once the text is hidden, the same status 4 repeated does not show it again. A new round
        // is needed.
        game.onRoomStateUpdated(detail("{id: 1, status: 4, result: 1}"), false);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void theFourthRepeatedResultEndsAHeldRound() throws Exception {
        build(null);
        // These fields are set directly to hold the user's own round with a pending result.
        game.currentRoom = detail("{id: 1, na: '皮卡丘', mt: 100}");
        game.isPlaying = true;
        game.resultPending = true;
        game.onRoomStateUpdated(detail("{id: 1, status: 1, result: 2, cU: {id: '1001'}}"), false);
        // Result 1 for this user shows the result dialog. After cancelling it the room stays
        // locked.
        game.onRoomStateUpdated(detail("{id: 1, status: 1, result: 1, cU: {id: '1001'}}"), false);
        dialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(game.isLocked());
        // With no cU, the repeats of result 1 are counted. Three keep the lock, and the fourth
        // releases it.
        game.onRoomStateUpdated(detail("{id: 1, status: 1, result: 2}"), false);
        for (int i = 0; i < 3; i++) {
            game.onRoomStateUpdated(detail("{id: 1, status: 1, result: 1}"), false);
        }
        assertTrue(game.isLocked());
        game.onRoomStateUpdated(detail("{id: 1, status: 1, result: 1}"), false);
        assertFalse(game.isLocked());
    }

    @Test
    public void theMainCameraComesFirst() throws Exception {
        build(null);
        int[] uids = {5, 1};
        // joinRtcChannel reorders the caller's array in place. With own uid 7, {5, 1} becomes {1,
        // 5} and {5, 7} becomes {7, 5}.
        game.joinRtcChannel("1", uids, 7);
        assertArrayEquals(new int[]{1, 5}, uids);
        uids = new int[]{5, 7};
        game.joinRtcChannel("1", uids, 7);
        assertArrayEquals(new int[]{7, 5}, uids);
    }

    @Test
    public void afterThreeTicksNoIncomingVideoShowsTheCameraCover() throws Exception {
        build(null);
        // The RTC handler is private in BaseVideoActivity and is reached by reflection so its
        // stats callback can be called directly.
        Field f = BaseVideoActivity.class.getDeclaredField("rtcEventHandler");
        f.setAccessible(true);
        IRtcEngineEventHandler handler = (IRtcEngineEventHandler) f.get(game);
        // Three ticks without incoming video leave the first cover hidden.
        for (int i = 0; i < 3; i++) {
            handler.onRtcStats(new IRtcEngineEventHandler.RtcStats());
        }
        assertEquals(View.GONE, game.firstCoverView.getVisibility());
        // With currentCamera set to 1, one more tick shows the second camera's cover while the
        // first stays hidden.
        game.currentCamera = 1;
        handler.onRtcStats(new IRtcEngineEventHandler.RtcStats());
        assertEquals(View.GONE, game.firstCoverView.getVisibility());
        assertEquals(View.VISIBLE, game.secondCoverView.getVisibility());
    }
}

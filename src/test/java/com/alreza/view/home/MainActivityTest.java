/*
 * Tests the home screen with Robolectric against the server that setUp starts with one phone
 * number signed in. Each test builds MainActivity and waits on server-fed views with
 * TestServer.await before it asserts. The tests cover the room tab's list, banner, live room
 * status and taps, the third tab's narrower list, a deep link from a web page that moves the
 * pager, and the ranking tab's podium. roomList finds the list on screen among the activity's
 * fragments. ranking first seeds players on the game server and then returns the ranking tab's
 * child list once it has data.
 */
package com.alreza.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.app.Settings;
import com.alreza.bean.GameRoom;
import com.alreza.huanle.R;
import com.alreza.view.home.ui.GameActivity;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.model.bean.UserBean;
import com.alreza.view.assist.ui.H5WebViewActivity;
import com.alreza.view.assist.ui.UserAgreementActivity;
import com.alreza.view.user.information.ui.ListFragment;
import com.alreza.view.user.information.ui.RankingFragment;
import com.alreza.view.user.information.ui.UserListActivity;
import com.gameserver.GameServer;
import com.yyydjk.library.BannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn("13800000001");
    }

    /**
     * Returns the first ListFragment that is visible to the user and already has an adapter. It
     * returns null while the tab's list is still being created, so callers poll it inside await
     * instead of reading it once.
     */
    private static ListFragment roomList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The pager can keep more than one tab's list alive at once, and the user-visible hint
            // picks the one on screen.
            if (fragment instanceof ListFragment && fragment.getUserVisibleHint() && ((ListFragment) fragment).getListAdapter() != null) {
                return (ListFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void roomTabListsRoomsWithBannerPollsTheirStatusAndOpensTheGameRoom() throws Exception {
        // With Wi-Fi use set, a room tap starts GameActivity at once; GameRoomTest shows that off
        // Wi-Fi enterRoom first asks with a dialog.
        Settings.setUseWifi(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The room tab is loaded once its list holds three rooms. The list object read next is
        // kept and later compared by identity to tell when the third tab has its own list.
        TestServer.await(() -> roomList(main) != null && roomList(main).getListAdapter().getDatas().size() == 3);
        List<GameRoom> rooms = roomList(main).getListAdapter().getDatas();
        BannerLayout banner = main.findViewById(R.id.cb_main);
        // The banner is filled asynchronously, and its first page opens H5WebViewActivity.
        TestServer.await(() -> banner.getChildCount() == 2);
        banner.getChildAt(0).performClick();
        assertEquals(H5WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The change is made on the server only. The list captured above, not a later one, must
        // come to show it, so the tab updates those room objects in place.
        GameServer.start().rooms.rooms.get("1").put("status", 1);
        TestServer.await(() -> rooms.get(0).getStatus() == 1);
        assertEquals(1, rooms.get(0).getStatus());

        RecyclerView list = main.findViewById(R.id.rv_list);
        // Adapter positions run one ahead of the rooms here: position 1 opens room "1" below, so
        // position 3 is the third room. Scrolling and idling lay out that holder, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The third room only shows the maintenance toast and starts nothing.
        assertEquals(main.getString(R.string.room_maintenance), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1", ((GameRoom) game.getSerializableExtra("ROOM")).getId());

        // the third tab's group (lk "free") lists the rooms free now: room 1 is played, 3 out of order
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        // The third tab has loaded once its adapter holds a list object other than the room tab's
        // and that list is not empty.
        TestServer.await(() -> roomList(main).getListAdapter().getDatas() != rooms && !roomList(main).getListAdapter().getDatas().isEmpty());
        List<GameRoom> free = roomList(main).getListAdapter().getDatas();
        assertEquals(1, free.size());
        assertEquals("2", free.get(0).getId());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeLinkOfAWebPageShowsThatPageOfTheHomeScreenWhenThereIsOne() throws Exception {
        // This pager belongs to the first activity, while the link below is handled in a separate
        // UserAgreementActivity.
        ViewPager pager = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.vp_main);
        TestServer.await(() -> pager.getAdapter().getCount() == 3);
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView web = agreement.findViewById(R.id.wv_content);
        // segmentid=3 matches none of the three pages, so the pager stays on page 0. The switch is
        // not synchronous, which is why the main looper is idled before each check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lezhua://app/home?segmentid=3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        // segmentid=1 moves the pager to page 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lezhua://app/home?segmentid=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Opens the ranking tab with the signed-in user (0 caught) and players caught 1..others. */
    private static ListFragment ranking(int others) throws Exception {
        GameServer server = GameServer.start();
        for (int i = 1; i <= others; i++) {
            // Player i has caught i dolls, so a larger i ranks higher. For example, ranking(4)
            // puts 玩家4, 玩家3 and 玩家2 on the podium.
            server.users.put("1390000000" + i, GameServer.json("id", "1390000000" + i, "name", "玩家" + i, "header", "", "catched", i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        TestServer.await(() -> pager.getAdapter().getCount() == 3);
        // The ranking is page 1 of the home pager.
        pager.setCurrentItem(1);
        // A one-element array lets the lambda below hand out the fragment it finds, since a lambda
        // can capture only effectively final locals.
        ListFragment[] list = new ListFragment[1];
        TestServer.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // The list is the first child fragment of RankingFragment. It counts as loaded
                // once first place is visible and shows a name.
                if (fragment instanceof RankingFragment && !fragment.getChildFragmentManager().getFragments().isEmpty()) {
                    list[0] = (ListFragment) fragment.getChildFragmentManager().getFragments().get(0);
                }
            }
            return list[0] != null && list[0].getView().findViewById(R.id.tv_name_one).getVisibility() == View.VISIBLE
                    && ((TextView) list[0].getView().findViewById(R.id.tv_name_one)).length() > 0;
        });
        return list[0];
    }

    private static String text(ListFragment list, int id) {
        return ((TextView) list.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void rankingOfFiveMovesTheFirstThreeToThePodiumEachOpeningThatUsersDolls() throws Exception {
        // Five are ranked: the four seeded players and the signed-in user with 0 caught. The top
        // three fill the podium and the other two stay in the list.
        ListFragment list = ranking(4);
        assertEquals("玩家4", text(list, R.id.tv_name_one));
        assertEquals("玩家3", text(list, R.id.tv_name_two));
        assertEquals("玩家2", text(list, R.id.tv_name_three));
        List<UserBean> rest = list.getListAdapter().getDatas();
        assertEquals(2, rest.size());
        assertEquals("玩家1", rest.get(0).getNa());
        // Hiding and showing the tab again must not move another three rows out: first place and
        // the list's two rows stay as they were.
        list.setUserVisibleHint(false);
        list.setUserVisibleHint(true);
        assertEquals("玩家4", text(list, R.id.tv_name_one));
        assertEquals(2, rest.size());

        // Second place is 玩家3, so the click opens type 9 of UserListActivity for id 13900000003.
        list.getView().findViewById(R.id.fl_two).performClick();
        Intent other = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(9, other.getIntExtra(UserListActivity.KEY_TYPE, 0));
        assertEquals(13900000003L, ((UserBean) other.getSerializableExtra(UserListActivity.KEY_USER)).getId());
        ((RecyclerView) list.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        other = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(13900000001L, ((UserBean) other.getSerializableExtra(UserListActivity.KEY_USER)).getId());
    }

    @Test
    public void rankingOfTwoFillsTwoPlacesAndShowsThePodiumOverAnEmptyList() throws Exception {
        // Two are ranked: 玩家1 first and the signed-in user second. Third place stays blank, and
        // the list is empty but still visible.
        ListFragment list = ranking(1);
        assertEquals("玩家1", text(list, R.id.tv_name_one));
        assertEquals("", text(list, R.id.tv_name_three));
        assertTrue(list.getListAdapter().getDatas().isEmpty());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.srl_list).getVisibility());
        list.getView().findViewById(R.id.fl_three).performClick();
        // The empty third place opens nothing.
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
    }
}

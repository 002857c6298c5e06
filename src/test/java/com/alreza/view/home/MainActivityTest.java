package com.alreza.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alreza.TestServer;
import com.alreza.bean.GameRoom;
import com.alreza.huanle.R;
import com.alreza.view.home.ui.GameActivity;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.ui.ListFragment;
import com.gameserver.ListRoutes;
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

    private static ListFragment roomList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListFragment && ((ListFragment) fragment).getListAdapter() != null) {
                return (ListFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void roomTabListsRoomsWithBannerPollsTheirStatusAndOpensTheGameRoom() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestServer.await(() -> roomList(main) != null && roomList(main).getListAdapter().getDatas().size() == 2);
        List<GameRoom> rooms = roomList(main).getListAdapter().getDatas();
        BannerLayout banner = main.findViewById(R.id.cb_main);
        TestServer.await(() -> banner.getChildCount() == 2);
        assertEquals(2, banner.getChildCount());

        ListRoutes.ROOMS.get("hot").get(0).put("status", 1);
        TestServer.await(() -> rooms.get(0).getStatus() == 1);
        assertEquals(1, rooms.get(0).getStatus());

        RecyclerView list = main.findViewById(R.id.rv_list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(main.getString(R.string.room_maintenance), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1", ((GameRoom) game.getSerializableExtra("ROOM")).getId());
        controller.pause().stop().destroy();
    }
}

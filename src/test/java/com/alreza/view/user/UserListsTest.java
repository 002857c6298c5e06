/*
 * Tests the user's list screens. UserListActivity hosts ListFragment pages chosen by an int type
 * extra and fed from per-user lists on the game server, which ListRoutes exposes. Each test seeds
 * those lists through my, opens a type with open, and checks rows, buttons, toasts and the
 * activities they start. Some tests follow on into ApplyActivity, AddressActivity,
 * GrabDetailActivity and LogisticsActivity and check what those screens wrote back to the server.
 * Changes across screens come through RxBus events and list reloads, which the tests wait for with
 * TestServer.await.
 */
package com.alreza.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.app.Settings;
import com.alreza.common.http.Api;
import com.alreza.huanle.R;
import com.alreza.model.bean.AddressBean;
import com.alreza.model.bean.DollBean;
import com.alreza.model.bean.GrabBean;
import com.alreza.model.bean.UserBean;
import com.alreza.model.event.AddressSelectEvent;
import com.alreza.model.event.RefreshListEvent;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.ui.ListFragment;
import com.alreza.view.user.information.ui.UserListActivity;
import com.alreza.view.user.order.ui.AddressActivity;
import com.alreza.view.user.order.ui.ApplyActivity;
import com.alreza.view.user.order.ui.LogisticsActivity;
import com.alreza.view.user.question.ui.GrabDetailActivity;
import com.gameserver.GameServer;
import com.gameserver.ListRoutes;
import com.google.gson.Gson;
import com.kw.rxbus.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {
    private static final String PHONE = "13800000001";
    /**
     * Holds the id returned by signIn, which keys this user's lists in ListRoutes. setUp sets it
     * again before each test.
     */
    private static String me;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        me = TestServer.signIn(PHONE);
    }

    /**
     * Returns the signed-in user's server list of that name. Tests add maps to seed it and read it
     * back to check what the app wrote.
     */
    private static List<Map<String, Object>> my(String name) {
        return ListRoutes.list(me, name);
    }

    /**
     * Adds a doll named 娃娃 plus the id, with st 0. The giftsApply test shows that a doll with sd 0
     * is refused, and coin becomes the co the exchange test pays in.
     */
    private static void doll(String id, int sd, int coin) {
        my("dolls").add(GameServer.json("id", id, "nm", "娃娃" + id, "img", "", "dt", "", "sd", sd, "co", coin, "st", 0));
    }

    /** Opens the list screen of the type and waits for its first page to load. */
    private static ListFragment open(Intent intent) throws Exception {
        // The activity's first fragment is the list. It counts as loaded once its loading bar is
        // gone.
        FragmentActivity activity = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        ListFragment list = (ListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TestServer.await(() -> list.getView().findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return list;
    }

    private static ListFragment open(int type) throws Exception {
        return open(new Intent().putExtra(UserListActivity.KEY_TYPE, type));
    }

    private static View row(ListFragment list, int position) {
        // The 100 ms of looper time let the RecyclerView lay out; otherwise the view holder lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) list.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(ListFragment list) {
        // Each started intent is returned once, so null means nothing was started since the last
        // call.
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    @Test
    public void giftsApplyOnlySelectedDollsThatCanBeShipped() throws Exception {
        doll("a", 1, 5);
        doll("b", 0, 5);
        ListFragment list = open(1);
        View apply = list.getView().findViewById(R.id.btn_apple_logistics);
        // Both dolls are listed, and with nothing selected Apply is disabled.
        assertEquals(2, list.getListAdapter().getDatas().size());
        assertFalse(apply.isEnabled());
        // performClick runs the listener even on a disabled view, so the toast comes from the
        // handler's own check.
        apply.performClick();
        assertEquals(list.getString(R.string.no_select_goods), ShadowToast.getTextOfLatestToast());

        // Row 1 is doll a, because position 0 is not a doll row.
        row(list, 1).performClick();
        assertTrue(apply.isEnabled());
        apply.performClick();
        Intent toApply = started(list);
        assertEquals(ApplyActivity.class.getName(), toApply.getComponent().getClassName());
        assertEquals(1, ((List<?>) toApply.getSerializableExtra("DOLLS")).size());

        // Adding doll b, whose sd is 0, makes Apply refuse with a toast and start nothing.
        row(list, 2).performClick();
        apply.performClick();
        assertEquals(list.getString(R.string.has_no_select_goods), ShadowToast.getTextOfLatestToast());
        assertNull(started(list));
        list.setUserVisibleHint(false); // leaving the tab drops the selection
        assertFalse(apply.isEnabled());
    }

    @Test
    public void applyShipsToThePickedAddressAndTheDollsLeaveTheBox() throws Exception {
        doll("a", 1, 5);
        doll("b", 1, 5);
        my("addresses").add(GameServer.json("id", "h", "nm", "张三", "ph", "138", "ad", "深圳"));
        ListFragment box = open(1);
        // Both copies are plain ArrayLists, since a subList view is not Serializable for the
        // intent extra.
        List<DollBean> dolls = new ArrayList<>(box.getListAdapter().getDatas().subList(0, 1));
        Activity apply = Robolectric.buildActivity(ApplyActivity.class,
                new Intent().putExtra("DOLLS", new ArrayList<>(dolls))).setup().get();
        apply.findViewById(R.id.tv_address).performClick();
        // Picking an address opens list type 6.
        assertEquals(6, shadowOf(apply).getNextStartedActivity().getIntExtra(UserListActivity.KEY_TYPE, 0));
        // The choice is posted on the bus as the address list would post it. Idling lets the
        // choice be handled before submit.
        RxBus.getInstance().post(new AddressSelectEvent(new Gson().fromJson("{id: h, nm: 张三}", AddressBean.class)));
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.btn_submit).performClick();
        TestServer.await(apply::isFinishing);
        // The submit creates one package and marks doll a with st 1. The box then reloads to hold
        // b alone.
        assertEquals(1, my("packages").size());
        assertEquals(1, my("dolls").get(0).get("st"));
        TestServer.await(() -> box.getListAdapter().getDatas().size() == 1);
        assertEquals("b", ((DollBean) box.getListAdapter().getDatas().get(0)).getId());
    }

    private static void address(String id, int df) {
        my("addresses").add(GameServer.json("id", id, "nm", "张三", "ph", "138", "ad", "深圳" + id, "df", df));
    }

    @Test
    public void addressDeleteAsksFirstAndTheDefaultMoves() throws Exception {
        address("h", 1);
        address("w", 0);
        ListFragment list = open(6);
        // Cancel in the confirm dialog keeps both addresses on the server.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, my("addresses").size());

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes h, the default. Making w the default then sets df 1 on the server and
        // in the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.await(() -> list.getListAdapter().getDatas().size() == 1);
        assertEquals("w", my("addresses").get(0).get("id"));

        row(list, 0).findViewById(R.id.tv_default).performClick();
        TestServer.await(() -> ((AddressBean) list.getListAdapter().getDatas().get(0)).getDf() == 1);
        assertEquals(1, my("addresses").get(0).get("df"));
    }

    @Test
    public void addedAddressIsSavedAndTheListReloads() throws Exception {
        ListFragment list = open(6);
        // With no addresses, the empty page shows no_address, and its button opens
        // AddressActivity.
        assertEquals(list.getString(R.string.no_address), ((TextView) list.getView().findViewById(R.id.tv_empty)).getText().toString());
        list.getView().findViewById(R.id.btn_onclick).performClick();
        Intent add = started(list);
        Activity form = Robolectric.buildActivity(AddressActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        // With only a name filled in, submit toasts address_incomplete and saves nothing.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(form.getString(R.string.address_incomplete), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) form.findViewById(R.id.et_address)).setText("广州");
        // With all fields filled, the address is saved, the form closes and the list reloads with
        // it.
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> list.getListAdapter().getDatas().size() == 1);
        assertTrue(form.isFinishing());
        assertEquals("广州", ((AddressBean) list.getListAdapter().getDatas().get(0)).getAd());
    }

    @Test
    public void networkErrorShowsTheRetryPageAndRetryReloadsTheFailedPage() throws Exception {
        my("messages").add(GameServer.json("de", "欢迎", "dt", "今天"));
        Api.setBaseUrl("http://127.0.0.1:1/");
        ListFragment list = open(5);
        Api.setBaseUrl(GameServer.start().url());
        assertEquals(list.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        TextView retry = list.getView().findViewById(R.id.btn_empty);
        assertEquals(list.getString(R.string.go_new_load), retry.getText().toString());
        retry.performClick();
        TestServer.await(() -> list.getListAdapter().getDatas().size() == 1);
        assertEquals(View.GONE, list.getView().findViewById(R.id.ll_empty).getVisibility());
        // Retry reloads in place and starts no activity, unlike the empty page button in the next
        // test.
        assertNull(started(list));
    }

    @Test
    public void emptyPageButtonGoesBackToTheMainScreen() throws Exception {
        // For type 3 the empty page's button reads start_game and opens MainActivity.
        ListFragment list = open(3);
        TextView button = list.getView().findViewById(R.id.btn_empty);
        assertEquals(list.getString(R.string.start_game), button.getText().toString());
        button.performClick();
        assertEquals(MainActivity.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void coinExchangeTogglesDollsAndPaysTheSelectedOnesIn() throws Exception {
        doll("a", 1, 5);
        doll("b", 1, 7);
        // The dolls are taken from the type 1 list and passed to type 10, which starts with both
        // selected.
        List<DollBean> dolls = new ArrayList<>(open(1).getListAdapter().getDatas());
        ListFragment list = open(new Intent().putExtra(UserListActivity.KEY_TYPE, 10).putExtra(UserListActivity.KEY_DOLLS, new ArrayList<>(dolls)));
        TextView pay = list.getView().findViewById(R.id.btn_pay);
        assertEquals(list.getString(R.string.pay_count, 2), pay.getText().toString());
        // Row 0 is doll a, and tapping it deselects it, so the count drops from 2 to 1.
        row(list, 0).performClick();
        assertEquals(list.getString(R.string.pay_count, 1), pay.getText().toString());
        pay.performClick();
        TestServer.await(() -> list.getActivity().isFinishing());
        // Only b's co of 7 is paid in: the user ends with 107 coins, and b gets st 2 on the
        // server.
        assertEquals(107, Settings.getUserData().getCoin());
        assertEquals(2, my("dolls").get(1).get("st"));
        // After paying, the screen closes and opens list type 2.
        assertEquals(2, started(list).getIntExtra(UserListActivity.KEY_TYPE, 0));
    }

    @Test
    public void caughtDollOpensItsDetailWhoseAppealMarksTheRow() throws Exception {
        doll("a", 1, 5);
        doll("b", 1, 5);
        ListFragment list = open(0);
        // Row 2 is doll b, whose detail intent is kept for later.
        row(list, 2).performClick();
        Intent detail = started(list);
        // the list is reloaded without a before the appeal of b comes
        my("dolls").remove(0);
        RxBus.getInstance().post(new RefreshListEvent());
        TestServer.await(() -> list.getListAdapter().getDatas().size() == 1);
        Activity grab = Robolectric.buildActivity(GrabDetailActivity.class, detail).setup().get();
        grab.findViewById(R.id.btn_appeal).performClick();
        TestServer.await(grab::isFinishing);
        // b has moved from index 1 to 0 by now. The mark landing at index 0 on the server and in
        // the list shows that b was found, not its old place.
        assertEquals(1, my("dolls").get(0).get("aStat"));
        assertEquals(1, ((GrabBean) list.getListAdapter().getDatas().get(0)).getaStat());
    }

    @Test
    public void rechargeOfferAsksForWeChat() throws Exception {
        ListFragment list = open(4);
        // Tapping a recharge offer ends at the wx_not_installed toast.
        row(list, 0).performClick();
        assertEquals(list.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersDollsShowTheirNameAndCount() throws Exception {
        // The dolls are seeded under the other user's id, not under me.
        ListRoutes.list("13900000009", "dolls").add(GameServer.json("id", "x", "nm", "熊", "img", "", "dt", ""));
        UserBean other = new Gson().fromJson("{id: 13900000009, na: 玩家9}", UserBean.class);
        ListFragment list = open(new Intent().putExtra(UserListActivity.KEY_TYPE, 9).putExtra(UserListActivity.KEY_USER, other));
        assertEquals(1, list.getListAdapter().getDatas().size());
        // row is called for its idle, so the header views are bound before they are read.
        row(list, 0);
        assertEquals("玩家9", ((TextView) list.getView().findViewById(R.id.tv_other_name)).getText().toString());
        assertEquals(list.getString(R.string.all_caught, 1), ((TextView) list.getView().findViewById(R.id.tv_other_content)).getText().toString());
    }

    @Test
    public void onlyASentPackageOpensItsLogistics() throws Exception {
        my("packages").add(GameServer.json("nm", "熊", "ad", "深圳", "od", ""));
        my("packages").add(GameServer.json("nm", "兔", "ad", "深圳", "od", "SF100"));
        // Opening type 1 also creates the package page's fragment, found at index 1.
        FragmentActivity activity = open(1).getActivity();
        ListFragment packages = (ListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        TestServer.await(() -> packages.getListAdapter().getDatas().size() == 2);
        // A package with an empty od opens nothing. The one with od SF100 opens LogisticsActivity,
        // which shows that number.
        row(packages, 0).performClick();
        assertNull(started(packages));
        row(packages, 1).performClick();
        Activity logistics = Robolectric.buildActivity(LogisticsActivity.class, started(packages)).setup().get();
        assertEquals(logistics.getString(R.string.logistics_number, "SF100"), ((TextView) logistics.findViewById(R.id.tv_order)).getText().toString());
    }
}

/*
 * Robolectric tests for the ad task screen, run against a local test server that `setUp` starts
 * before each test. Each test signs in with `TestServer.signIn`, except the network-toast test. It
 * then opens `TaskActivity` and waits until the coin total has loaded before driving ad entries,
 * permission prompts, the points list or the doll exchange. `me` holds the sign-in result, which
 * is the key into `server.users`. The tests read or seed the stored points through that map under
 * "tep" to check what the server actually recorded. `clickOnDialog` ties each tap on an entry to
 * the dialog it must raise.
 */
package com.alreza.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.bean.ItemDetail;
import com.alreza.common.dialog.AdConfirmDialog;
import com.alreza.common.dialog.RewardDialog;
import com.alreza.common.dialog.TipDialog;
import com.alreza.huanle.R;
import com.alreza.view.assist.ui.IntegralExchangeDollActivity;
import com.alreza.view.user.ad.ui.TaskActivity;
import com.alreza.view.user.information.ui.ListFragment;
import com.alreza.view.user.information.ui.UserListActivity;
import com.gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private static final String PHONE = "13800000007";
    /**
     * Set by `TestServer.signIn`; used as the key into `server.users` to read or seed this user's
     * stored "tep" points.
     */
    private String me;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test so that signing in and the activity's own requests have a
        // server to reach.
        server = TestServer.start();
    }

    /**
     * Casts the found view to `TextView`, so a wrong or absent id fails here rather than in the
     * assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TaskActivity open() throws Exception {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The coin text starts empty and is filled only when the first load returns, so waiting
        // for a non-empty value keeps later assertions from reading a screen that is still
        // loading.
        TestServer.await(() -> text(task, R.id.tv_baby_coin).length() > 0);
        return task;
    }

    private static void clickOnDialog(Class<? extends Dialog> type) {
        // Checks the exact class of the most recent dialog, so a subclass or a different dialog
        // fails, and then presses its confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(type, dialog.getClass());
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void bothAdEntriesRewardAllThreeTotalsOnceEachAndShowInThePointsList() throws Exception {
        me = TestServer.signIn(PHONE);
        // Both permissions are granted up front; the permission test below shows that without them
        // the screen starts asking, which would interfere with the ad flow here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        TaskActivity task = open();
        assertEquals("0", text(task, R.id.tv_baby_coin));
        task.findViewById(R.id.ll_inmobi).performClick();
        clickOnDialog(AdConfirmDialog.class);
        // The first ad entry is worth 10: after confirming, polling continues until the total
        // reads "10", and a reward dialog is then the latest one shown.
        TestServer.await(() -> text(task, R.id.tv_baby_coin).equals("10"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        task.findViewById(R.id.ll_daoyoudao).performClick();
        clickOnDialog(AdConfirmDialog.class);
        // The second entry adds 20, so the total goes 10 + 20 = 30.
        TestServer.await(() -> text(task, R.id.tv_baby_coin).equals("30"));
        // Both rewards fall on the same day, so the all-time total and today's total are both 30.
        assertEquals(task.getString(R.string.all_point, 30), text(task, R.id.tv_all_point));
        assertEquals(task.getString(R.string.today_point, 30), text(task, R.id.tv_today_point));

        // no ad counted since the last check: the failure toast, nothing submitted
        Method check = TaskActivity.class.getDeclaredMethod("requestAdIfDue", boolean.class);
        // `requestAdIfDue` is private, so reflection opens it before the call.
        check.setAccessible(true);
        check.invoke(task, true);
        assertEquals(task.getString(R.string.ad_fail), ShadowToast.getTextOfLatestToast());
        // The server's own record still holds 30, which shows that the failing check submitted no
        // further points.
        assertEquals(30, server.users.get(me).get("tep"));

        task.findViewById(R.id.baby_coinLv).performClick();
        // The click only records the started intent; building `UserListActivity` from that same
        // intent gives the list screen the extras `TaskActivity` chose.
        FragmentActivity points = Robolectric.buildActivity(UserListActivity.class, shadowOf(task).getNextStartedActivity()).setup().get();
        ListFragment list = (ListFragment) points.getSupportFragmentManager().getFragments().get(0);
        // One entry per ad reward, so exactly two. Index 0 is the newest, the 20-point second ad,
        // which gives "看广告 +20" when its description and amount are joined.
        TestServer.await(() -> list.getListAdapter().getDatas().size() == 2);
        ItemDetail newest = (ItemDetail) list.getListAdapter().getDatas().get(0);
        assertEquals("看广告 +20", newest.getDe() + " " + newest.getLo());
    }

    @Test
    public void withoutUserInfoAnAdEntryShowsTheNetworkToast() throws Exception {
        // No sign-in here, so the screen has no user info and the ad confirm ends in the
        // `no_network` toast.
        TaskActivity task = open();
        task.findViewById(R.id.ll_inmobi).performClick();
        clickOnDialog(AdConfirmDialog.class);
        assertEquals(task.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    /** Answers the last permission request as the system does: denied. */
    private static void deny(ShadowActivity shadow) {
        // Takes the intent Robolectric recorded for the last `startActivityForResult`. It feeds
        // back a result carrying the same permission names and a single DENIED value, which fits a
        // one-permission request.
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(names, asked.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void storageThenPhoneAskedAndDeniedPhoneLeadsToTheSettings() throws Exception {
        me = TestServer.signIn(PHONE);
        TaskActivity task = open();
        ShadowActivity shadow = shadowOf(task);
        // The first request, for storage, is made with request code 1 as soon as the screen opens.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        deny(shadow);
        // Denying storage leads straight to the phone-state request.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // A result for request code 3 and an unrelated permission must be ignored: no toast
        // appears.
        task.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getTextOfLatestToast());
        deny(shadow);
        // Denying the phone permission produces `has_permissions_fail`.
        assertEquals(task.getString(R.string.has_permissions_fail), ShadowToast.getTextOfLatestToast());

        task.findViewById(R.id.ll_daoyoudao).performClick();
        clickOnDialog(AdConfirmDialog.class);
        // The tip dialog comes after an asynchronous step, so it is awaited. Confirming it opens
        // the app-details settings page, which is read from the application's shadow.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        clickOnDialog(TipDialog.class);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void linkOpensTheDollExchangeWhichSpendsPointsUntilTooFew() throws Exception {
        me = TestServer.signIn(PHONE);
        TaskActivity task = open();
        ShadowActivity shadow = shadowOf(task);
        task.findViewById(R.id.tv_baby_money).performClick();
        Intent exchange = shadow.getNextStartedActivity();
        // Tapping the points link starts the doll exchange screen, which is then built from that
        // intent.
        assertEquals(IntegralExchangeDollActivity.class.getName(), exchange.getComponent().getClassName());

        Map<String, Object> user = server.users.get(me);
        // Seeds 120 points on the server before the exchange screen loads them. One exchange
        // brings 120 down to 20, shown as `exchange_points` with 20, and a second attempt then
        // fails because 20 is too few.
        user.put("tep", 120);
        IntegralExchangeDollActivity doll = Robolectric.buildActivity(IntegralExchangeDollActivity.class, exchange).setup().get();
        doll.findViewById(R.id.btn_exchange).performClick();
        TestServer.await(() -> text(doll, R.id.tv_points).equals(doll.getString(R.string.exchange_points, 20)));
        doll.findViewById(R.id.btn_exchange).performClick();
        TestServer.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused exchange left the server total at 20.
        assertEquals(20, user.get("tep"));
        assertEquals(Activity.RESULT_OK, shadowOf(doll).getResultCode());
        // The exchange screen set `RESULT_OK`, and feeding that back to `TaskActivity` makes it
        // reload its coin total, which then reads "20".
        shadow.receiveResult(exchange, Activity.RESULT_OK, null);
        TestServer.await(() -> text(task, R.id.tv_baby_coin).equals("20"));
        assertEquals("20", text(task, R.id.tv_baby_coin));
    }
}

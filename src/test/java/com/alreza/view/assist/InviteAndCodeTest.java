/*
 * Robolectric tests for the invite screen, the friend-code entry screen and the welfare-code
 * screen, all run against `TestServer`. `setUp` stores share texts in `Settings`, which supply the
 * screen titles and the base of the share link. `click` and `rewardLines` drive the code screens,
 * and the shared `open` helper builds each activity. Tests that replace RxJava's IO scheduler with
 * a never-triggered `TestScheduler` rely on `tearDown` resetting the plugins. Without that reset,
 * later tests would keep requests that never run.
 */
package com.alreza.view.assist;

import static com.alreza.view.assist.SettingAndInfoTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.app.Settings;
import com.alreza.bean.ShareInfo;
import com.alreza.bean.UserData;
import com.alreza.common.dialog.LoadingDialog;
import com.alreza.common.dialog.RedEnvelopeDialog;
import com.alreza.common.http.Api;
import com.alreza.huanle.R;
import com.alreza.view.assist.ui.CodeActivity;
import com.alreza.view.assist.ui.InviteActivity;
import com.alreza.view.assist.ui.WelfareActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class InviteAndCodeTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // `iit` becomes the code screen's title, `ift` the invite screen's title, and `isl` the
        // base of the invite link asserted below.
        Settings.setShare(new Gson().fromJson("{iit: '填写好友的邀请码', ift: '邀请好友得金币',"
                + " isl: 'http://127.0.0.1:18080/page/invite.html', ist: '来抓娃娃', isc: '送你金币', isi: ''}", ShareInfo.class));
    }

    @After
    public void tearDown() {
        // Undoes any scheduler handler installed by a test so it does not leak into the next one.
        RxJavaPlugins.reset();
    }

    private static void click(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    /** The reward dialog's task lines, once it shows. */
    private static int rewardLines() throws InterruptedException {
        // The reward dialog appears only after the server replies, so it is awaited. The result is
        // the number of task rows, and the dialog must also be visible.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof RedEnvelopeDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        return ((LinearLayout) reward.findViewById(R.id.ll_tasks)).getChildCount();
    }

    @Test
    public void inviteShowsIntroAndCodeThenSharesTheLinkAndReportsTheResult() throws Exception {
        TestServer.signIn("13800000041");
        // The user record is fetched directly through `Api` and put into `Settings` before the
        // screen opens. The shared link below carries this user's name.
        Settings.setUserData(Api.<UserData>post("user/info", null, UserData.class));
        InviteActivity invite = open(InviteActivity.class, null);
        assertEquals("邀请好友得金币", ((TextView) invite.findViewById(R.id.tv_record)).getText());
        TextView code = invite.findViewById(R.id.tv_code);
        // The invite code loads asynchronously, so the test waits before reading it.
        TestServer.await(() -> code.getText().length() > 0);
        assertEquals("A00000", code.getText().toString());

        invite.findViewById(R.id.btn_ok).performClick();
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The link is `isl` with the URL-encoded user name, the invite code as `id`, then `pid=4`
        // and `c=official`, and it appears as the share panel's title.
        assertEquals("http://127.0.0.1:18080/page/invite.html?name=" + Uri.encode("用户0041") + "&id=A00000&pid=4&c=official", panel.getTitle());
        panel.clickOnItem(0);
        StringBuilder stats = new StringBuilder();
        // Choosing the first panel item logs two analytics lines under the `MobclickAgent` tag,
        // platform then result. They are joined with ';' and compared in order.
        ShadowLog.getLogsForTag("MobclickAgent").forEach(log -> stats.append(log.msg).append(';'));
        assertEquals("80003 {Platform=微信好友};80003 {Result=分享微信好友成功};", stats.toString());
    }

    @Test
    public void shareBeforeTheCodeLoadsDoesNothing() throws Exception {
        // The IO scheduler becomes a `TestScheduler` that is never triggered, so the invite code
        // never arrives; pressing share then opens no panel.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        TestServer.signIn("13800000042");
        Settings.setUserData(Api.<UserData>post("user/info", null, UserData.class));
        InviteActivity invite = open(InviteActivity.class, null);
        invite.findViewById(R.id.btn_ok).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void codeOfSixCharactersIsSubmittedAndItsRewardShown() throws Exception {
        TestServer.signIn("13800000043");
        // The first user fetches their own code, and a second user signs in to enter it, so the
        // code belongs to someone else.
        String friendCode = Api.post("invite/code", null, String.class);
        TestServer.signIn("13800000044");
        CodeActivity screen = open(CodeActivity.class, null);
        assertEquals("填写好友的邀请码", ((TextView) screen.findViewById(R.id.tv_record)).getText());
        click(screen, "A0000");
        // Five characters are rejected on the device with a toast and never sent. "ZZZZZZ" has the
        // required six and goes to the server, which answers "邀请码无效".
        assertEquals(screen.getString(R.string.please_enter_the_invitation_code), ShadowToast.getTextOfLatestToast());
        click(screen, "ZZZZZZ");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast().equals("邀请码无效"));
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

        click(screen, friendCode);
        // A real friend code opens a reward dialog with one task row and the message "邀请奖励".
        assertEquals(1, rewardLines());
        assertEquals("邀请奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText());
    }

    @Test
    public void welfareCodeOfEightShowsLoadingThenTheReward() throws Exception {
        TestServer.signIn("13800000045");
        WelfareActivity welfare = open(WelfareActivity.class, null);
        click(welfare, "WELFARE");
        // Seven characters are refused locally, and eight are required.
        assertEquals(welfare.getString(R.string.please_enter_the_invitation_welfare), ShadowToast.getTextOfLatestToast());

        click(welfare, "WELFARE8");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The valid code first shows a loading dialog. It is hidden once the reward dialog
        // appears.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(1, rewardLines());
        assertFalse(loading.isShowing());
    }

    @Test
    public void welfareTakesOnlyTheAllowedCharacters() {
        EditText input = open(WelfareActivity.class, null).findViewById(R.id.et_code);
        // The field must have focus for dispatched key events to reach it. Of A, minus, 7 and
        // space, only A and 7 survive the input filter.
        input.requestFocus();
        for (int key : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_SPACE}) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("A7", input.getText().toString());
    }

    @Test
    public void envelopeWithoutTasksOpensNoDialog() throws Exception {
        TestServer.signIn("13800000046");
        WelfareActivity welfare = open(WelfareActivity.class, null);
        click(welfare, "COINS888");
        Dialog loading = ShadowDialog.getLatestDialog();
        // This code's reward has no tasks: the loading dialog goes away and no reward dialog
        // follows, so the latest dialog is still the loading one.
        TestServer.await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }
}

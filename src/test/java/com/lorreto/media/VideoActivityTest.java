/*
 * Robolectric tests that drive VideoActivity through playback, the back key, the exit dialog, a
 * zipped local page and a jump to another app. Each test calls start, which writes a JSON play
 * list into a fresh temp folder and gives the shadow media player a 30 s length for its video. It
 * then builds the activity on the list's file URI. The tests move playback forward by advancing
 * the main looper's clock. They check results through the play log in shared preferences, counts
 * of StatReporter log lines, the intents the activity started, the latest dialog and whether the
 * activity is finishing.
 */
package com.lorreto.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alreza.huanle.R;
import com.lorreto.media.constant.DialogText;
import com.lorreto.media.constant.IntentKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The Robolectric application, used for shared preferences, media data sources and the shadow
     * package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() throws Exception {
        // A new folder per test serves as the list's localDir, so the play list and any unzipped
        // page land in it.
        dir = tmp.newFolder("media");
        // PlayerConfig.getInstance() state is assigned by some tests, so both fields are set back
        // before each one.
        PlayerConfig.getInstance().exitDialogEnabled = true;
        PlayerConfig.getInstance().consumeDes = null;
    }

    /** Starts the player on a stored play list of a 30 s video file, with the JSON fields given after. */
    private ActivityController<VideoActivity> start(String extra) throws Exception {
        // The list is lenient JSON with single quotes and bare names; extra must begin with a
        // comma and may repeat a field such as duration, and the long-video test relies on the
        // later value being used.
        File list = new File(dir, "list.json");
        Files.write(list.toPath(), ("{id:'v1',title:'Promo',localDir:'" + dir + "',fileName:'a.mp4',"
                + "duration:30,width:640,height:360,jumpUrl:'https://example.com/p'" + extra + "}").getBytes(StandardCharsets.UTF_8));
        // MediaInfo(30000, 0) gives a 30 000 ms length and no preparation delay, keyed by the same
        // path the list names through localDir and fileName.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(dir + "/a.mp4")),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class,
                new Intent(context, VideoActivity.class).setData(Uri.fromFile(list))).setup();
        // Runs the tasks already posted without moving the clock, so playback has started before
        // the test asserts.
        ShadowLooper.idleMainLooper();
        return player;
    }

    private String playLog() {
        // Returns "" when the video id v1 has no stored entry.
        return context.getSharedPreferences("lorreto_media_cache", Context.MODE_PRIVATE).getString("v1", "");
    }

    private static long reports(String event) {
        // Matches on event + " v1" at the start of the message, so only reports for this video are
        // counted.
        return ShadowLog.getLogsForTag("StatReporter").stream().filter(log -> log.msg.startsWith(event + " v1")).count();
    }

    private static void back(VideoActivity player) {
        // Only a key-down event is sent, with no matching key-up.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void playsKeepsTheLogReportsHalfOnceAndOpensTheDetailPageWhenComplete() throws Exception {
        ActivityController<VideoActivity> player = start("");
        assertEquals(1, reports("start"));
        // At 10 s of 30, the video is short of the 15 s halfway point.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        player.pause();
        // Pausing stores the position; the pattern accepts 10000–10099 ms, with the log itself as
        // the failure message.
        assertTrue(playLog(), playLog().matches(".*\"position\":100\\d\\d,\"duration\":30000.*"));
        assertEquals(0, reports("half"));

        player.resume();
        // 10 + 25 = 35 s passes both 15 s and the 30 s end, yet half must still be reported only
        // once.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(1, reports("half"));
        assertEquals(1, reports("complete"));
        assertTrue(playLog().contains("\"position\":30000,\"duration\":30000"));
        // On completion the activity opens DetailActivity with COMPLETED true and the list's
        // jumpUrl, then finishes.
        Intent detail = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra(IntentKeys.COMPLETED, false));
        assertEquals("https://example.com/p", detail.getStringExtra(IntentKeys.URL));
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void backOnAShortVideoShowsTheExitDialogWithConfigTextsOrDefaults() throws Exception {
        PlayerConfig.getInstance().consumeDes = "Leave now?";
        VideoActivity player = start("").get();
        back(player);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave now?", ((TextView) dialog.findViewById(R.id.media_exit_message)).getText().toString());
        // No config value is given for the detail line, so the default text from DialogText shows.
        assertEquals(DialogText.DEFAULT_CP_DES, ((TextView) dialog.findViewById(R.id.media_exit_detail)).getText().toString());
        // While the dialog shows, nothing has been started yet.
        assertNull(shadowOf(player).getNextStartedActivity());

        dialog.findViewById(R.id.media_exit_leave).performClick();
        // The default of true makes the assertion fail if the COMPLETED extra is missing.
        assertFalse(shadowOf(player).getNextStartedActivity().getBooleanExtra(IntentKeys.COMPLETED, true));
        assertEquals(1, reports("exit"));
    }

    @Test
    public void backWithTheExitDialogDisabledGoesStraightToTheDetailPage() throws Exception {
        PlayerConfig.getInstance().exitDialogEnabled = false;
        VideoActivity player = start("").get();
        back(player);
        // With the dialog disabled, the back key leads straight to DetailActivity with COMPLETED
        // false.
        assertNull(ShadowDialog.getLatestDialog());
        Intent detail = shadowOf(player).getNextStartedActivity();
        assertFalse(detail.getBooleanExtra(IntentKeys.COMPLETED, true));
        assertTrue(player.isFinishing());
    }

    @Test
    public void backDoesNothingOnALongVideoButTheBarsCloseButtonShowsTheDialog() throws Exception {
        // duration:90 replaces the 30 of the base list, and on this longer video the back key is
        // ignored.
        VideoActivity player = start(",duration:90").get();
        back(player);
        assertNull(ShadowDialog.getLatestDialog());
        // The control bar is a PopupWindow, so it is looked up through the application shadow and
        // not the activity's views.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bar.getContentView().findViewById(R.id.media_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLocalPageZipIsUnzippedIntoAFolderNamedAfterItAndItsIndexOpened() throws Exception {
        // The folder it unzips into is the zip's name without ".zip", so "promo.page" inside
        // localDir.
        File zip = new File(tmp.newFolder("zips"), "promo.page.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<p>offer</p>".getBytes(StandardCharsets.UTF_8));
        }
        VideoActivity player = start(",zipPath:'" + zip + "'").get();
        File index = new File(dir, "promo.page/index.html");
        // The unzip has already happened by the end of start.
        assertTrue(index.exists());

        // 31 s passes the 30 s end, so completion fires.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Intent intent = shadowOf(player).getNextStartedActivity();
        // The unzipped index's file URL replaces jumpUrl as the URL passed on.
        assertEquals("file://" + index, intent.getStringExtra(IntentKeys.URL));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // DetailActivity's page is the first child of its content view.
        WebView page = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file://" + index, shadowOf(page).getLastLoadedUrl());
        // The detail page takes its title from the play list.
        assertEquals("Promo", detail.getTitle().toString());
    }

    @Test
    public void anAtPackageJumpUrlLaunchesThatAppInsteadOfTheDetailPage() throws Exception {
        ComponentName shop = new ComponentName("com.example.shop", "com.example.shop.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shadow package manager gets an activity with a MAIN/LAUNCHER filter for
        // com.example.shop, so the package can be resolved for launch.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(shop);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(shop, launcher);
        // A jumpUrl of '@' plus a package name asks for that app in place of a web page.
        VideoActivity player = start(",jumpUrl:'@com.example.shop'").get();

        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // On completion the shop's launcher activity starts, not DetailActivity, and the player
        // still finishes.
        assertEquals(shop, shadowOf(player).getNextStartedActivity().getComponent());
        assertTrue(player.isFinishing());
    }
}

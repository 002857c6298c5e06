/*
 * Robolectric tests for the settings, about, contact, agreement web page and H5 banner page
 * screens, run against `TestServer`. `setUp` keeps the server's base URL so download and share
 * links can be compared exactly, and `tearDown` resets RxJava hooks that the cache test replaces.
 * `started` reads the next started activity from the application shadow. `open` builds and sets up
 * a screen from an optional intent, and `row` finds a part inside a settings row. `banner` builds
 * the `BannerInfo` extras for the web pages, and `sharedLink` returns the link a share panel
 * shows.
 */
package com.alreza.view.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.app.AppConfig;
import com.alreza.app.Settings;
import com.alreza.basics.common.UpdateInfo;
import com.alreza.bean.BannerInfo;
import com.alreza.bean.SignIn;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.utils.RedDotUtils;
import com.alreza.data.event.SegmentEvent;
import com.alreza.huanle.R;
import com.alreza.view.assist.ui.AboutMeActivity;
import com.alreza.view.assist.ui.ContactUsActivity;
import com.alreza.view.assist.ui.H5WebViewActivity;
import com.alreza.view.assist.ui.SettingActivity;
import com.alreza.view.assist.ui.UserAgreementActivity;
import com.alreza.view.user.information.ui.LoginActivity;
import com.google.gson.Gson;
import com.kw.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SettingAndInfoTest {
    private static final Gson GSON = new Gson();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // The base URL is kept because the download link and the encoded share link are expected
        // to start with it.
        baseUrl = TestServer.start().url();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The next activity started, from a screen or from the application. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup()` drives the activity to resumed, so views and first loads are in place. A null
        // intent gives the default launch intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(Activity activity, int rowId, int partId) {
        return activity.findViewById(rowId).findViewById(partId);
    }

    private static BannerInfo banner(String link, int se) {
        // `se` decides whether the page offers sharing: 0 hides the share icon, while 7 and 1 show
        // it, with encoded and plain links respectively. `si` '9' reappears as `si=9` in the share
        // query.
        return GSON.fromJson("{realLinkSrc: '" + link + "', se: " + se + ", si: '9'}", BannerInfo.class);
    }

    @Test
    public void settingRowsStoreSwitchesAndOpenTheirScreens() {
        Settings.setSound(true);
        // An update record with `vc` 2 is what makes the about row show its red dot below.
        Settings.setUpdate(GSON.fromJson("{vc: 2}", UpdateInfo.class));
        SettingActivity setting = open(SettingActivity.class, null);
        // Background music has no stored value here and shows off; sound follows the `true` just
        // stored.
        assertFalse(((Switch) row(setting, R.id.tv_background_music, R.id.cv_switch)).isChecked());
        assertTrue(((Switch) row(setting, R.id.tv_sound, R.id.cv_switch)).isChecked());
        ((Switch) row(setting, R.id.tv_vibration, R.id.cv_switch)).setChecked(true);
        assertTrue(Settings.isJarring());
        // Toggling vibration writes straight through to `Settings`, with no save step.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_live_stream).getVisibility());

        setting.findViewById(R.id.tv_authorise).performClick();
        Intent permissions = started();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permissions.getAction());
        // The permissions row opens this app's details page, addressed by its package URI.
        assertEquals("package:com.alreza.huanle", permissions.getData().toString());
        setting.findViewById(R.id.tv_help).performClick();
        assertEquals(UserAgreementActivity.NEW_BEE_TIPS_URL, started().getStringExtra(UserAgreementActivity.URL_KEY));

        assertEquals(View.VISIBLE, row(setting, R.id.tv_about_me, R.id.cv_dot).getVisibility());
        setting.findViewById(R.id.tv_about_me).performClick();
        // Opening About clears the red dot both on screen and in `RedDotUtils`, so it stays gone
        // next time.
        assertEquals(View.GONE, row(setting, R.id.tv_about_me, R.id.cv_dot).getVisibility());
        assertFalse(RedDotUtils.hasAboutRedDot());
        assertEquals(AboutMeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void clearCacheSaysCalculatingThenAsksThenSaysEmpty() throws Exception {
        TestScheduler io = new TestScheduler();
        // IO work runs only when `triggerActions` is called, so the calculating toast can be seen
        // while the size computation is still pending.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        File cache = new File(AppConfig.CACHE_PATH, "images");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.png"))) {
            // 2048 bytes is shown as "2.00KB", since 2048 / 1024 = 2.00.
            out.write(new byte[2048]);
        }
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.tv_clear_cache).performClick();
        assertEquals(setting.getString(R.string.calculating_buffer), ShadowToast.getTextOfLatestToast());

        io.triggerActions();
        // The computed size is posted back to the main thread, so the looper must be idled before
        // reading the label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.00KB", ((TextView) row(setting, R.id.tv_clear_cache, R.id.cv_action)).getText().toString());
        File webDatabase = setting.getDatabasePath("webview.db");
        webDatabase.getParentFile().mkdirs();
        // The web database is created after the size is known. The assertion below checks it
        // survives until the dialog is confirmed.
        webDatabase.createNewFile();
        setting.findViewById(R.id.tv_clear_cache).performClick();
        // A non-zero cache makes the tap ask for confirmation instead of clearing straight away.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(webDatabase.exists()); // the web cache too waits for the confirm
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertFalse(cache.exists());
        assertFalse(webDatabase.exists());

        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, the size is recomputed as "0B". A further tap on an empty cache only
        // toasts `cache_empty` and opens no dialog.
        assertEquals("0B", ((TextView) row(setting, R.id.tv_clear_cache, R.id.cv_action)).getText().toString());
        setting.findViewById(R.id.tv_clear_cache).performClick();
        assertEquals(setting.getString(R.string.cache_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLeavesNoTokenDataAndOpensLogin() throws Exception {
        TestServer.signIn("13800000031");
        Settings.setSignIn(new SignIn());
        // Sign-in data and user type 1 are seeded so that logout has something to clear; the type
        // falls back to -1.
        Settings.setUserType(1);
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.btn_back).performClick();
        assertNull(Settings.getTokenData());
        assertNull(Settings.getSignIn());
        assertNull(Settings.getUserData());
        assertEquals(-1, Settings.getUserType());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndCheckUpdateHidesTheRedDot() throws Exception {
        Settings.setUpdate(GSON.fromJson("{vc: 2}", UpdateInfo.class));
        AboutMeActivity about = open(AboutMeActivity.class, null);
        // The app name line is formatted with version name "1.0".
        assertEquals(about.getString(R.string.app_name_about, "1.0"), ((TextView) about.findViewById(R.id.tv_app)).getText());
        View dot = row(about, R.id.tv_check_update, R.id.cv_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        about.findViewById(R.id.tv_check_update).performClick();
        // The update check runs asynchronously. When it ends, the dot is hidden and the download
        // link under the server's base URL is opened.
        TestServer.await(() -> dot.getVisibility() == View.GONE);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(baseUrl + "download/huanle.apk", started().getDataString());

        about.findViewById(R.id.tv_contact_us).performClick();
        Intent contact = started();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        // The contact screen is built from the intent About started, and shows the two configured
        // contact numbers.
        ContactUsActivity contactUs = open(ContactUsActivity.class, contact);
        assertEquals(contactUs.getString(R.string.qq_num), ((TextView) row(contactUs, R.id.cv_num, R.id.cv_action)).getText());
        assertEquals(contactUs.getString(R.string.qq_num_two), ((TextView) row(contactUs, R.id.cv_num_two, R.id.cv_action)).getText());
        about.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(UserAgreementActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void agreementLoadsWithTokenHeaderOnlyOnTheServersHostAndBackWalksTheHistory() throws Exception {
        TestServer.signIn("13800000032");
        UserAgreementActivity agreement = open(UserAgreementActivity.class, null);
        WebView web = agreement.findViewById(R.id.wv_content);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(agreement.getString(R.string.user_agreement_url), shadow.getLastLoadedUrl());
        // The token is sent as a Bearer header because the default agreement URL is on the test
        // server's host. A page on another host gets no Authorization header.
        assertEquals("Bearer " + Settings.getTokenData().getAccessToken(), shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals(agreement.getString(R.string.user_agreement), ((TextView) agreement.findViewById(R.id.tv_title)).getText());
        UserAgreementActivity outside = open(UserAgreementActivity.class, new Intent().putExtra(UserAgreementActivity.URL_KEY, "http://shop.example/page.html"));
        assertNull(shadowOf((WebView) outside.findViewById(R.id.wv_content)).getLastAdditionalHttpHeaders().get("Authorization"));

        // Two history entries are pushed so there is a page to go back to. The first back key goes
        // back once and keeps the screen open, and the second finds no history and finishes it.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://127.0.0.1:18080/page/next.html");
        agreement.onBackKey(-1, null);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(agreement.isFinishing());
        agreement.onBackKey(-1, null);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void segmentLinkPostsItsSegmentAndClosesAndRedirectLinksGoOut() {
        List<SegmentEvent> events = new ArrayList<>();
        // Every `SegmentEvent` posted on the bus is collected so the link's segment id can be
        // checked.
        RxBus.getInstance().toObservable(SegmentEvent.class).subscribe(events::add);
        UserAgreementActivity agreement = open(UserAgreementActivity.class, null);
        WebView web = agreement.findViewById(R.id.wv_content);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/redirect?to=shop");
        // A redirect link is sent out as a started view intent while the page stays open.
        assertEquals("http://127.0.0.1:18080/redirect?to=shop", started().getDataString());
        assertFalse(agreement.isFinishing());

        // A link with the app's own scheme is handled in place. It posts a `SegmentEvent` with id
        // 3 from `segmentid` and finishes the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lezhua://app/home?segmentid=3"));
        assertEquals(3, events.get(0).getSegmentId());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void h5LoadsTheBannerLinkAndSendsWeixinLinksOut() {
        String link = "http://127.0.0.1:18080/page/banner.html";
        Intent intent = new Intent().putExtra(H5WebViewActivity.BANNER_KEY, banner(link, 0));
        H5WebViewActivity h5 = open(H5WebViewActivity.class, intent);
        WebView web = h5.findViewById(R.id.wv_content);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // With `se` 0 the share icon is hidden.
        assertEquals(View.GONE, h5.findViewById(R.id.iv_title_right).getVisibility());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        Intent out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        // `weixin:` links leave the app as an `ACTION_VIEW` intent, while ordinary http links load
        // in the same `WebView`.
        assertEquals("weixin://dl/business", out.getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/page/next.html");
        assertEquals("http://127.0.0.1:18080/page/next.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Taps the share icon until the share info has come and the share panel opens; its title is the link. */
    private static String sharedLink(Activity page) throws InterruptedException {
        View share = page.findViewById(R.id.iv_title_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        // The share info arrives asynchronously, and taps before it arrives open nothing. So the
        // icon is tapped repeatedly until a panel exists, and its title is the link.
        TestServer.await(() -> {
            share.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void shareBitsShowTheButtonAppendParametersThenEncode() throws Exception {
        // The agreement page is expected to share this plain link: the server's share page with
        // `si=9`.
        String asl = baseUrl + "page/share.html?si=9";
        Intent intent = new Intent().putExtra(H5WebViewActivity.BANNER_KEY, banner("http://127.0.0.1:18080/page/banner.html", 7));
        Uri encoded = Uri.parse(sharedLink(open(H5WebViewActivity.class, intent)));
        assertEquals(baseUrl + "page/share.html", encoded.buildUpon().clearQuery().build().toString());
        // With `se` 7, the H5 page keeps only the share page's path and packs its query into one
        // `p` parameter, Base64-encoded in URL-safe form. Decoded, it is `si=9&c=official&v=1.0`.
        String query = new String(Base64.decode(encoded.getQueryParameter("p"), Base64.URL_SAFE));
        assertEquals("si=9&c=official&v=1.0", query);

        // Cleared so `sharedLink` waits for the agreement page's own panel instead of returning
        // the one from the H5 page.
        ShadowAlertDialog.reset();
        intent = new Intent().putExtra(UserAgreementActivity.BANNER_KEY, banner("http://127.0.0.1:18080/page/banner.html", 1));
        // With `se` 1, the agreement page shares the link unencoded.
        assertEquals(asl, sharedLink(open(UserAgreementActivity.class, intent)));
    }
}

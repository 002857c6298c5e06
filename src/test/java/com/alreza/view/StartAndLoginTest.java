package com.alreza.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alreza.TestServer;
import com.alreza.app.Settings;
import com.alreza.huanle.R;
import com.alreza.view.assist.ui.InviteActivity;
import com.alreza.view.assist.ui.SplashActivity;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.ui.LoginActivity;
import com.alreza.view.user.information.ui.VerificationActivity;
import com.luozm.captcha.Captcha;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        // Polls the record of started intents until one appears; on timeout the result is null and
        // the caller's getComponent fails the test.
        TestServer.await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void splashWithoutTokenOpensLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void splashWithTokenOpensMainAndRefreshesUser() throws Exception {
        // Stores a token before the splash screen starts, which is what sends it to the main
        // screen.
        TestServer.signIn("13800000001");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        // The user and share data are fetched in the background after the main screen is chosen,
        // so each is awaited before being read.
        TestServer.await(() -> Settings.getUserData() != null);
        assertEquals(100, Settings.getUserData().getCoin());
        assertEquals(1, Settings.getUserType());
        TestServer.await(() -> Settings.getShare() != null);
        assertNotNull(Settings.getShare().getIft());
    }

    /** Slides the thumb of the verification screen's captcha to the gap plus offset. */
    private static void slide(Activity verification, int offset) {
        // Child 1 of the captcha view is its slider.
        SeekBar bar = (SeekBar) ((Captcha) verification.findViewById(R.id.captcha)).getChildAt(1);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // The test treats secondaryProgress as the gap's position, so offset 0 lands exactly on
        // it; start and stop touch wrap the move as a drag would.
        bar.setProgress(bar.getSecondaryProgress() + offset);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void loginPassesTheSlideCheckAndStoresTokenUserAndNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.btn_login).performClick();
        Intent toVerify = next(login);
        assertEquals(VerificationActivity.class.getName(), toVerify.getComponent().getClassName());

        Activity verification = Robolectric.buildActivity(VerificationActivity.class, toVerify).setup().get();
        // An offset of 1 is within what the captcha accepts, while the failing test uses 30.
        slide(verification, 1);
        TestServer.await(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // After the verification screen ends with OK, login goes on to the main screen.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertNotNull(Settings.getTokenData());
        // The expected name ends in 0002, the last four digits of the phone entered.
        assertEquals("用户0002", Settings.getUserData().getName());
        assertEquals("13800000002", Settings.getNumber());
        assertEquals(1, Settings.getUserType());

        // the same session goes on: the invite screen shares with the texts that the login stored
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_code);
        // The invite code arrives in the background, so the click waits until it shows.
        TestServer.await(() -> code.getText().length() > 0);
        invite.findViewById(R.id.btn_ok).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedSlideResetsThePuzzleAndStoresNothing() throws Exception {
        ActivityController<VerificationActivity> controller = Robolectric.buildActivity(VerificationActivity.class).setup();
        VerificationActivity verification = controller.get();
        SeekBar bar = (SeekBar) ((Captcha) verification.findViewById(R.id.captcha)).getChildAt(1);
        slide(verification, 30);
        // Disabled right after a miss, the slider comes back enabled at 0 once the puzzle resets.
        assertFalse(bar.isEnabled());
        TestServer.await(() -> bar.getProgress() == 0);
        assertTrue(bar.isEnabled());
        assertFalse(verification.isFinishing());
        // A miss neither closes the screen nor stores a token.
        assertNull(Settings.getTokenData());
    }

    @Test
    public void wrongPhoneNumberDoesNotOpenTheSlideCheck() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("12345");
        login.findViewById(R.id.btn_login).performClick();
        // Checked at once, with no wait: the five-digit number must start no screen on the click
        // itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

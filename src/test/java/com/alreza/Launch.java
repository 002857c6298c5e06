package com.alreza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alreza.view.assist.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app under Robolectric with the game-server stand-in, from the
 * launcher screen on, printing each screen it passes through. -Dlaunch.token=true signs in first,
 * so the start finds token data.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        TestServer.start();
        if (Boolean.getBoolean("launch.token")) {
            TestServer.signIn("13800000000");
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StringBuilder way = new StringBuilder(screen.getClass().getSimpleName());
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        if (next[0] != null) {
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            way.append(" -> ").append(opened.getClass().getSimpleName());
        }
        System.out.println("screens: " + way);
    }
}

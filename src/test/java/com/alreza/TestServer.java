package com.alreza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alreza.app.Settings;
import com.alreza.bean.TokenData;
import com.alreza.bean.UserData;
import com.alreza.common.http.Api;
import com.gameserver.GameServer;

import java.util.function.BooleanSupplier;

/**
 * Shared test helper: the game-server stand-in, fresh for each test, and waiting for background work.
 */
public class TestServer {
    public static GameServer start() throws Exception {
        GameServer server = GameServer.start();
        server.reset();
        Api.setBaseUrl(server.url());
        return server;
    }

    /** Signs in phone on the stand-in and stores its token, as a finished login leaves it; returns the user id. */
    public static String signIn(String phone) throws Exception {
        Settings.setTokenData(Api.<TokenData>post("user/login", Api.params("phone", phone), TokenData.class));
        return Api.<UserData>post("user/info", null, UserData.class).getId();
    }

    /** Idles the main looper until done holds, for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.alreza.app;

import com.alreza.bean.AppConfig;
import com.alreza.bean.UserData;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;

import io.reactivex.ObservableEmitter;

/**
 * App-wide server calls that no single screen owns.
 */
public class AppController {
    /**
     * Fetches the signed-in user again (and the app configuration when withConfig is set) and stores
     * them; a failure keeps what is stored.
     */
    public static void refresh(final boolean withConfig) {
        new ObservableTask<>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                UserData user = Api.post("user/info", null, UserData.class);
                Settings.setUserData(user);
                Settings.setUserType(user.getUt());
                if (withConfig) {
                    Settings.setConfig(Api.<AppConfig>post("app/config", null, AppConfig.class));
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Tells the server that this token is given up; the caller clears what is stored.
     */
    public static void logout() {
        new ObservableTask<>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Api.post("user/logout", null, null);
                emitter.onComplete();
            }
        });
    }
}

package com.alreza.app;

import com.alreza.basics.common.UpdateInfo;
import com.alreza.bean.AppConfig;
import com.alreza.bean.ShareInfo;
import com.alreza.bean.TokenData;
import com.alreza.bean.UserData;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.data.event.UpdateEvent;
import com.alreza.huanle.R;
import com.core.lib.base.BaseApplication;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.AppUtils;
import com.core.lib.util.ToastUtils;
import com.kw.rxbus.RxBus;

import io.reactivex.ObservableEmitter;

/**
 * App-wide server calls that no single screen owns.
 */
public class AppController {
    /**
     * Fetches the signed-in user again (and the app configuration and share texts when withConfig is
     * set) and stores them; a failure keeps what is stored.
     */
    public static void refresh(final boolean withConfig) {
        new ObservableTask<>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                load(withConfig);
                emitter.onComplete();
            }
        });
    }

    /**
     * The work of refresh, on the caller's thread: fetches, stores and returns the signed-in user.
     */
    public static UserData load(boolean withConfig) throws Exception {
        UserData user = Api.post("user/info", null, UserData.class);
        Settings.setUserData(user);
        Settings.setUserType(user.getUt());
        if (withConfig) {
            Settings.setConfig(Api.<AppConfig>post("app/config", null, AppConfig.class));
            Settings.setShare(Api.<ShareInfo>post("share/info", null, ShareInfo.class));
        }
        return user;
    }

    /**
     * Tells the server that this token is given up; the caller clears what is stored.
     */
    public static void logout() {
        final TokenData token = Settings.getTokenData();
        new ObservableTask<>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Api.post("user/logout", null, null, token);
                emitter.onComplete();
            }
        });
    }

    /**
     * Asks the server for the newest version and stores it. A newer one is opened for download when
     * manual (the user asked); none newer is toasted when tellLatest. UpdateEvent follows when the
     * answer has been shown or there is nothing newer.
     */
    public static void checkUpdate(final boolean manual, final boolean tellLatest) {
        new ObservableTask<UpdateInfo>().execute(new TaskCallback<UpdateInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UpdateInfo> emitter) throws Exception {
                UpdateInfo update = Api.post("app/update", Api.params("vc", AppUtils.getVersionCode()), UpdateInfo.class);
                Settings.setUpdate(update);
                emitter.onNext(update);
                emitter.onComplete();
            }

            @Override
            public void onNext(UpdateInfo update) {
                boolean newer = update.getVc() > AppUtils.getVersionCode();
                if (newer && manual) {
                    ActivityUtils.openUrl(update.getUrl(), BaseApplication.getInstance());
                } else if (!newer && tellLatest) {
                    ToastUtils.show(R.string.latest_version);
                }
                if (manual || !newer) {
                    RxBus.getInstance().post(new UpdateEvent());
                }
            }
        });
    }
}

package com.alreza.view.user.ad.presenter;

import com.alreza.app.Settings;
import com.alreza.bean.UserData;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.data.bean.AdInfo;
import com.alreza.data.bean.AdReward;
import com.alreza.huanle.R;
import com.alreza.view.user.ad.view.TaskView;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ToastUtils;

import java.util.Map;

import io.reactivex.ObservableEmitter;

/**
 * Task center calls on the game server: the user's points, an ad for a task, and its reward.
 */
public class TaskPresenter extends BasePresenter<TaskView> {

    /** Runs the call in the background; answers with its result, or the failure toast when failText is set. */
    private <T> void call(final String path, final Map<String, Object> params, final Class<T> type, final int failText,
                          final Answer<T> answer) {
        new ObservableTask<T>().execute(new TaskCallback<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                e.onNext(Api.<T>post(path, params, type));
                e.onComplete();
            }

            @Override
            public void onNext(T value) {
                if (getView() != null) {
                    answer.onAnswer(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (failText != 0) {
                    ToastUtils.show(failText);
                } else if (getView() != null) {
                    answer.onAnswer(null);
                }
            }
        });
    }

    private interface Answer<T> {
        void onAnswer(T value);
    }

    /** The user with the task points, stored; null to the view when it cannot be loaded. */
    public void loadUserInfo() {
        call("task/user", null, UserData.class, 0, user -> {
            if (user != null) {
                Settings.setUserData(user);
            }
            getView().onUserInfoUpdated(user);
        });
    }

    public void requestAd(final int type, int wa) {
        call("task/ad", Api.params("type", type, "wa", wa), AdInfo.class, R.string.no_load_ad,
                adInfo -> getView().onAdLoaded(adInfo, type));
    }

    public void submitAd(String aid, int wa, final boolean isInmobi) {
        call("task/submit", Api.params("aid", aid, "wa", wa), AdReward.class, R.string.ad_fail,
                reward -> getView().onTaskRewarded(reward, isInmobi));
    }
}

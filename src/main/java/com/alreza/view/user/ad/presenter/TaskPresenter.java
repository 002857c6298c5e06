/*
 * Runs the task center's server calls and hands the answers to a TaskView. Each method builds an
 * ObservableTask whose subscribe posts one blocking request and emits its single result. Its
 * onNext forwards that result only while getView() is still attached. Failures take two routes: a
 * failed user load reaches the view as null, while ad failures only show a toast.
 */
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

import io.reactivex.ObservableEmitter;

/**
 * Task center calls on the game server: the user's points, an ad for a task, and its reward.
 */
public class TaskPresenter extends BasePresenter<TaskView> {

    /** The user with the task points, stored; null to the view when it cannot be loaded. */
    public void loadUserInfo() {
        new ObservableTask<UserData>().execute(new TaskCallback<UserData>() {
            @Override
            public void subscribe(ObservableEmitter<UserData> emitter) throws Exception {
                emitter.onNext(Api.<UserData>post("task/user", null, UserData.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(UserData user) {
                // The user is stored in Settings only while a view is attached, so an answer that
                // arrives after the view detached is neither stored nor shown.
                if (getView() != null) {
                    Settings.setUserData(user);
                    getView().onUserInfoUpdated(user);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load reaches the view as a null user.
                if (getView() != null) {
                    getView().onUserInfoUpdated(null);
                }
            }
        });
    }

    /**
     * Asks for an ad by type and wa. The view gets the ad back with the same type, so it can tell
     * which kind of request answered.
     */
    public void requestAd(final int type, final int wa) {
        new ObservableTask<AdInfo>().execute(new TaskCallback<AdInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AdInfo> emitter) throws Exception {
                emitter.onNext(Api.<AdInfo>post("task/ad", Api.params("type", type, "wa", wa), AdInfo.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(AdInfo adInfo) {
                if (getView() != null) {
                    getView().onAdLoaded(adInfo, type);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The failure toast shows even when no view is attached, and the view itself is
                // not told.
                ToastUtils.show(R.string.no_load_ad);
            }
        });
    }

    /**
     * Submits the watched ad by its id aid together with wa. isInmobi is not sent to the server;
     * it is handed back to the view along with the reward.
     */
    public void submitAd(final String aid, final int wa, final boolean isInmobi) {
        new ObservableTask<AdReward>().execute(new TaskCallback<AdReward>() {
            @Override
            public void subscribe(ObservableEmitter<AdReward> emitter) throws Exception {
                emitter.onNext(Api.<AdReward>post("task/submit", Api.params("aid", aid, "wa", wa), AdReward.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(AdReward reward) {
                if (getView() != null) {
                    getView().onTaskRewarded(reward, isInmobi);
                }
            }

            @Override
            public void onError(Throwable e) {
                // As with requestAd, a failure only shows a toast and the view is not called.
                ToastUtils.show(R.string.ad_fail);
            }
        });
    }
}

/*
 * Posts to invite/code with no parameters on a background thread and hands the returned string to
 * the view on the main thread. Each call starts its own request, so repeated calls can each
 * deliver a code to the view.
 */
package com.alreza.view.assist.presenter;

import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.view.assist.contract.InviteDisplayView;
import com.core.lib.base.mvp.BasePresenter;

import io.reactivex.ObservableEmitter;

/**
 * The signed-in user's invite code from the server; on failure the view never gets one.
 */
public class InvitePresenter extends BasePresenter<InviteDisplayView> {

    public void loadInviteCode() {
        new ObservableTask<String>().execute(new TaskCallback<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(Api.<String>post("invite/code", null, String.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(String code) {
                // This skips the result when the view detached while the request was running.
                if (getView() != null) {
                    getView().showInviteCode(code);
                }
            }
        });
    }
}

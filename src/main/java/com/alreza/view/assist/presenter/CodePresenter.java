/*
 * Each method posts the code to its own endpoint on a background thread through ObservableTask and
 * passes the returned envelope to the view. The view is cast to the interface that method expects,
 * so the attached view must implement InviteCodeView for submitCode and UserInfoView for
 * exchangeCode. Only exchangeCode shows a loading state, and it hides it on both success and
 * error. The getView null checks drop results that arrive after the view has detached.
 */
package com.alreza.view.assist.presenter;

import com.alreza.bean.RedEnvelope;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.http.ApiException;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.alreza.view.assist.contract.InviteCodeView;
import com.alreza.view.assist.contract.UserInfoView;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.base.mvp.BaseView;
import com.core.lib.util.ToastUtils;

import io.reactivex.ObservableEmitter;

/**
 * Codes that pay out a reward envelope: a friend's invite code (InviteCodeView) and an exchange
 * code (UserInfoView). A code the server refuses shows its message.
 */
public class CodePresenter extends BasePresenter<BaseView> {

    public void submitCode(final String code) {
        new ObservableTask<RedEnvelope>().execute(new TaskCallback<RedEnvelope>() {
            @Override
            public void subscribe(ObservableEmitter<RedEnvelope> emitter) throws Exception {
                emitter.onNext(Api.<RedEnvelope>post("invite/submit", Api.params("code", code), RedEnvelope.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(RedEnvelope envelope) {
                if (getView() != null) {
                    ((InviteCodeView) getView()).showCodeDialog(envelope);
                }
            }

            @Override
            public void onError(Throwable e) {
                failed(e);
            }
        });
    }

    /**
     * getView() is cast here without a null check, so this must only be called while a view is
     * attached.
     */
    public void exchangeCode(final String code) {
        ((UserInfoView) getView()).showLoading();
        new ObservableTask<RedEnvelope>().execute(new TaskCallback<RedEnvelope>() {
            @Override
            public void subscribe(ObservableEmitter<RedEnvelope> emitter) throws Exception {
                emitter.onNext(Api.<RedEnvelope>post("invite/exchange", Api.params("code", code), RedEnvelope.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(RedEnvelope envelope) {
                if (getView() != null) {
                    ((UserInfoView) getView()).showEnvelope(envelope);
                }
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    ((UserInfoView) getView()).hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                failed(e);
                // Rx does not call onComplete after an error, so it is called here to hide the
                // loading state.
                onComplete();
            }
        });
    }

    /** A refused code shows the server's message; no answer shows the network toast. */
    private static void failed(Throwable e) {
        // An ApiException means the server answered and refused the code. Anything else, such as a
        // connection IOException, is treated as no network.
        if (e instanceof ApiException) {
            ToastUtils.show(e.getMessage());
        } else {
            ToastUtils.show(R.string.no_network);
        }
    }
}

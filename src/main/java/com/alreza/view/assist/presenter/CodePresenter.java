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

    public void submitCode(String code) {
        new ObservableTask<RedEnvelope>().execute(new CodeCallback("invite/submit", code) {
            @Override
            public void onNext(RedEnvelope envelope) {
                if (getView() != null) {
                    ((InviteCodeView) getView()).showCodeDialog(envelope);
                }
            }
        });
    }

    public void exchangeCode(String code) {
        ((UserInfoView) getView()).showLoading();
        new ObservableTask<RedEnvelope>().execute(new CodeCallback("invite/exchange", code) {
            @Override
            public void onNext(RedEnvelope envelope) {
                if (getView() != null) {
                    ((UserInfoView) getView()).showUserInfo(envelope);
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
                super.onError(e);
                onComplete();
            }
        });
    }

    private static class CodeCallback extends TaskCallback<RedEnvelope> {
        private final String path;
        private final String code;

        CodeCallback(String path, String code) {
            this.path = path;
            this.code = code;
        }

        @Override
        public void subscribe(ObservableEmitter<RedEnvelope> emitter) throws Exception {
            emitter.onNext(Api.<RedEnvelope>post(path, Api.params("code", code), RedEnvelope.class));
            emitter.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException) {
                ToastUtils.show(e.getMessage());
            } else {
                ToastUtils.show(R.string.no_network);
            }
        }
    }
}

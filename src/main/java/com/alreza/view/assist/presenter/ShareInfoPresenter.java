package com.alreza.view.assist.presenter;

import com.alreza.bean.ShareInfo;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.view.assist.contract.ShareInfoView;
import com.core.lib.base.mvp.BasePresenter;

import io.reactivex.ObservableEmitter;

/**
 * What a page shares (link, title, content, image), from the server by the banner's share id; on
 * failure the view never gets it.
 */
public class ShareInfoPresenter extends BasePresenter<ShareInfoView> {

    public void loadShareInfo(final String si) {
        new ObservableTask<ShareInfo>().execute(new TaskCallback<ShareInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShareInfo> emitter) throws Exception {
                emitter.onNext(Api.<ShareInfo>post("share/info", Api.params("si", si), ShareInfo.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(ShareInfo shareInfo) {
                if (getView() != null) {
                    getView().showShareInfo(shareInfo);
                }
            }
        });
    }
}

/*
 * View contract that shows a RedEnvelope and shows or hides a loading state.
 */
package com.alreza.view.assist.contract;

import com.core.lib.base.mvp.BaseView;
import com.alreza.bean.RedEnvelope;

public interface UserInfoView extends BaseView {

    void showEnvelope(RedEnvelope envelope);

    void showLoading();

    void hideLoading();
}

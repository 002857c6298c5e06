package com.alreza.view.user.ad.view;

import com.alreza.bean.UserData;
import com.alreza.data.bean.AdInfo;
import com.alreza.data.bean.AdReward;
import com.core.lib.base.mvp.BaseView;

public interface TaskView extends BaseView {
    /** userInfo is null when it could not be loaded. */
    void onUserInfoUpdated(UserData userInfo);

    void onAdLoaded(AdInfo adItem, int type);

    void onTaskRewarded(AdReward reward, boolean isInmobi);
}

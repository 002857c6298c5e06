/*
 * View contract for screens that receive a ShareInfo to keep for their share action.
 */
package com.alreza.view.assist.contract;

import com.core.lib.base.mvp.BaseView;
import com.alreza.bean.ShareInfo;

public interface ShareInfoView extends BaseView {
    void showShareInfo(ShareInfo shareInfo);
}

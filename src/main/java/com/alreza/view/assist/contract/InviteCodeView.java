/*
 * View contract for the invite-code screen, which shows a RedEnvelope result.
 */
package com.alreza.view.assist.contract;

import com.core.lib.base.mvp.BaseView;
import com.alreza.bean.RedEnvelope;

public interface InviteCodeView extends BaseView {
    void showCodeDialog(RedEnvelope envelope);
}

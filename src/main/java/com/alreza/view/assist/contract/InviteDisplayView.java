/*
 * View contract for the invite screen, which receives an invite code to show and share.
 */
package com.alreza.view.assist.contract;

import com.core.lib.base.mvp.BaseView;

public interface InviteDisplayView extends BaseView {
    void showInviteCode(String inviteCode);
}

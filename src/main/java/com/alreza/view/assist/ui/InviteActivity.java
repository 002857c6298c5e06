/*
 * Invite-friends screen that shows the user's invite code and shares an invite link. initView
 * shows the ift text from the stored ShareInfo. initData caches the ShareInfo and asks
 * InvitePresenter to load the code, which arrives through showInviteCode and is kept for sharing.
 * Tapping OK builds the link and calls share with type 1. The onShare callbacks report stats event
 * 80003, tagged with the platform or the result.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.EmptyUtils;
import com.alreza.app.Settings;
import com.alreza.basics.ui.ShareTopCompatActivity;
import com.alreza.common.utils.ChannelUtils;
import com.alreza.common.utils.StatsReporter;
import com.alreza.bean.ShareInfo;
import com.alreza.bean.UserData;
import com.alreza.huanle.R;
import com.alreza.view.assist.contract.InviteDisplayView;
import com.alreza.view.assist.presenter.InvitePresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友
 */
public class InviteActivity extends ShareTopCompatActivity implements OnClickListener, InviteDisplayView {

    public static void start(Activity activity) {
        ActivityUtils.start(activity, InviteActivity.class, null, false);
    }

    private ShareInfo shareInfo;
    /**
     * Null until showInviteCode runs; onClick ignores taps while it is empty.
     */
    private String inviteCode;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * 创建Presenter
     *
     * @return Presenter
     */
    protected InvitePresenter createPresenter() {
        return new InvitePresenter();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_invite);
        } catch (Exception e) {
            onBackKey(-1, null);
        }
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.invite_friends);
        setLeftIcon(R.drawable.nav_back);
        // This local shadows the shareInfo field, which is set only in initData.
        ShareInfo shareInfo = Settings.getShare();
        if (EmptyUtils.isNotNull(shareInfo) && EmptyUtils.isNotEmpty(shareInfo.getIft())) {
            ((TextView) findViewById(R.id.tv_record)).setText(shareInfo.getIft());
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shareInfo = Settings.getShare();
        ((InvitePresenter) getPresenter()).loadInviteCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Read at tap time, so the name used is the one stored when the user shares.
                UserData user = Settings.getUserData();
                // A share needs share config, a stored user and a loaded invite code; if any is
                // missing the tap is ignored. The link has the form
                // isl?name=N&id=CODE&pid=4&c=CHANNEL, the name URL-encoded.
                if (EmptyUtils.isNotNull(shareInfo) && EmptyUtils.isNotNull(user) && EmptyUtils.isNotEmpty(inviteCode)) {
                    // 邀请码点击分享
                    share(shareInfo.getIsl() + "?name=" + Uri.encode(user.getName()) + "&id=" + inviteCode + "&pid=" + 4 + "&c=" + ChannelUtils.getChannel(),
                            shareInfo.getIst(), shareInfo.getIsc(), shareInfo.getIsi(), 1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onShareWechat() {
        StatsReporter.report("80003", "Platform", "微信好友");
    }

    @Override
    protected void onShareMoments() {
        StatsReporter.report("80003", "Platform", "朋友圈");
    }

    @Override
    protected void onShareSuccess(SHARE_MEDIA platform) {
        // Only WEIXIN counts as a friend share; any other platform is reported as a moments
        // success.
        StatsReporter.report("80003", "Result", SHARE_MEDIA.WEIXIN == platform ? "分享微信好友成功" : "分享朋友圈成功");
    }

    @Override
    protected void onShareFailed(SHARE_MEDIA platform) {
        // Same split as onShareSuccess: WEIXIN is reported as a friend failure and anything else
        // as a moments failure.
        StatsReporter.report("80003", "Result", SHARE_MEDIA.WEIXIN == platform ? "分享微信好友失败" : "分享朋友圈失败");
    }

    @Override
    public void showInviteCode(String code) {
        // Stored before it is displayed so that a later OK tap can build the link; the code is
        // drawn in fake bold.
        this.inviteCode = code;
        ((TextView) findViewById(R.id.tv_code)).setText(inviteCode);
        ((TextView) findViewById(R.id.tv_code)).getPaint().setFakeBoldText(true);
    }
}

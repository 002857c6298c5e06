/*
 * A task center screen that shows the user's coins and points and lets them watch rewarded ads
 * from two sources, type 1 and type 2, to earn points. A click passes through an optional confirm
 * dialog, then requestReward, the presenter's requestAd, onAdLoaded and handleRewardFlow.
 * AdCountUtils then shows the ad, and requestAdIfDue submits it only if AdCountUtils' count went
 * up. onTaskRewarded adds the returned points to the cached userInfo and refreshes the labels.
 * Type 2 also needs storage and phone permissions, which are requested one after the other at
 * startup and re-read on restart.
 */
package com.alreza.view.user.ad.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ResUtils;
import com.core.lib.util.TimeUtils;
import com.core.lib.util.ToastUtils;
import com.alreza.huanle.R;
import com.alreza.basics.event.BaseEvent;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.dialog.AdConfirmDialog;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.RewardDialog;
import com.alreza.common.dialog.TipDialog;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.common.utils.StatsReporter;
import com.alreza.data.bean.AdInfo;
import com.alreza.data.bean.AdReward;
import com.alreza.bean.UserData;
import com.alreza.data.event.TaskRefreshEvent;
import com.alreza.view.assist.ui.IntegralExchangeDollActivity;
import com.alreza.view.user.ad.view.TaskView;
import com.alreza.view.user.information.ui.UserListActivity;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class TaskActivity extends TopCompatActivity implements View.OnClickListener, TaskView {
    /**
     * Both codes must match the numbers switched on in the generated permission proxy, or the
     * callbacks below are never called.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_PHONE = 2;
    private TextView coinText;
    private TextView totalPointText;
    private TextView todayPointText;
    /**
     * Set through onUserInfoUpdated. While it is null, requestReward shows a network toast and
     * requestAdIfDue submits nothing.
     */
    private UserData userInfo;
    /**
     * The ad from the latest onAdLoaded call. Its id is used both to show the ad and to submit it.
     */
    private AdInfo adItem;
    /**
     * Snapshot of AdCountUtils' count taken just before an ad is shown. A higher count afterwards
     * means the ad was counted.
     */
    private int lastCount = 0;
    private long lastRequestTime = 0;
    private TipDialog settingsDialog;
    private RewardDialog rewardDialog;
    private AdConfirmDialog confirmDialog;
    /**
     * These two flags are set by the permission checks and callbacks and refreshed in onRestart.
     * Type 2 ads need both to be true.
     */
    private boolean storagePermitted = false;
    private boolean phonePermitted = false;
    private boolean pendingFlag = false;
    private boolean pendingClaim = false;
    private boolean loadingFlag =false;
    private boolean autoShow = true;
    private boolean firstShow = true;

    public static void start(Activity context) {
        ActivityUtils.start(context, TaskActivity.class, null, false);
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter comes from an overridable factory method, so a subclass can supply a
        // different TaskPresenter.
        return createAdPresenter();
    }

    protected com.alreza.view.user.ad.presenter.TaskPresenter createAdPresenter() {
        return new com.alreza.view.user.ad.presenter.TaskPresenter();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.the_task_center);
        setLeftIcon(R.drawable.nav_back);
        findViewById(R.id.ll_inmobi).setOnClickListener(this);
        findViewById(R.id.ll_daoyoudao).setOnClickListener(this);
        findViewById(R.id.tv_baby_money).setOnClickListener(this);
        findView(R.id.baby_coinLv).setOnClickListener(this);
        coinText = (TextView) findView(R.id.tv_baby_coin);
        totalPointText = (TextView) findView(R.id.tv_all_point);
        todayPointText = (TextView) findView(R.id.tv_today_point);
        ((TextView) findViewById(R.id.tv_baby_money)).getPaint().setFakeBoldText(true);
        coinText.getPaint().setFakeBoldText(true);
        initStatusBar();
    }

    @Override
    protected void initData() {
        // Starts the permission chain early, so both flags are settled before a type 2 ad can be
        // loaded.
        checkStoragePermission();
        ((com.alreza.view.user.ad.presenter.TaskPresenter) getPresenter()).loadUserInfo();
    }

    @Override
    protected void onEvent(BaseEvent event) {
        if (event instanceof TaskRefreshEvent) {
            ((com.alreza.view.user.ad.presenter.TaskPresenter) getPresenter()).loadUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baby_coinLv:
                UserListActivity.start(this, 17, userInfo);
                StatsReporter.report("25006");
                break;

            case R.id.tv_baby_money:
                IntegralExchangeDollActivity.start(this, userInfo);
                StatsReporter.report("25007");
                break;

            case R.id.ll_inmobi:
                // Type 1 maps to isInmobi being true in onAdLoaded. Type 2 takes the
                // permission-gated path.
                confirmAndRequest(1);
                break;
            case R.id.ll_daoyoudao:
                confirmAndRequest(2);
                break;
        }
    }

    private void showAdFailed() {
        ToastUtils.show(R.string.ad_fail);
    }

    @Override
    public void onTaskRewarded(AdReward reward, boolean isInmobi) {
        // A null reward does nothing: no dialog, no report and no balance change.
        if (EmptyUtils.isNotNull(reward)) {
            if (EmptyUtils.isNull(rewardDialog)) {
                rewardDialog = new RewardDialog(this);
            }
            rewardDialog.setPoints(reward.getP());
            rewardDialog.show();
            if (isInmobi) {
                StatsReporter.report("25005", "inmobi", ResUtils.getString(R.string.get_wellat));
            } else {
                StatsReporter.report("25005", "daoyoudao", ResUtils.getString(R.string.get_wellat));
            }
            if (EmptyUtils.isNotNull(userInfo)) {
                // The wallet value is replaced outright, while the three point totals each grow by
                // the reward. For example, with tep 100 and a reward of 20, tep becomes 120, and
                // onUserInfoUpdated redraws the labels with it.
                userInfo.setWa(reward.getWa());
                userInfo.setTep(userInfo.getTep() + reward.getP());
                userInfo.setTgp(userInfo.getTgp() + reward.getP());
                userInfo.setTp(userInfo.getTp() + reward.getP());
                onUserInfoUpdated(userInfo);
            }
        }
    }

    /**
     * 广告次数有增加时提交，否则提示失败
     */
    private void requestAdIfDue(boolean isInmobi) {
        // Example with lastCount at 5: a count of 6 submits the ad, while a count still at 5 shows
        // the failure toast. If adItem or userInfo is null, nothing is submitted and no toast is
        // shown.
        int count = com.core.lib.util.AdCountUtils.getCount();
        if (count > lastCount) {
            if (EmptyUtils.isNotNull(adItem) && EmptyUtils.isNotNull(userInfo)) {
                ((com.alreza.view.user.ad.presenter.TaskPresenter) getPresenter()).submitAd(adItem.getAid(), userInfo.getWa(), isInmobi);
            }
        } else {
            showAdFailed();
        }
        // Always updated, so a repeated check compares against the newest count and cannot submit
        // the same ad twice.
        lastCount = count;
    }

    /**
     * 确认再请求
     */
    private void confirmAndRequest(final int type) {
        // One dialog is reused, and its listener is replaced on every call so it requests the type
        // that was just clicked.
        if (com.alreza.app.Settings.isAdConfirm()) {
            if (EmptyUtils.isNull(confirmDialog)) {
                confirmDialog = new AdConfirmDialog(this);
            }
            confirmDialog.setOnConfirmListener(new AdConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    requestReward(type);
                }
            });
            confirmDialog.show();
        } else {
            requestReward(type);
        }
    }

    /**
     * 请求广告
     */
    private void requestReward(int type) {
        // Without user info there is no wallet value to send, so the request is skipped and the
        // no-network toast is shown.
        if (EmptyUtils.isNotNull(userInfo)) {
            lastRequestTime = TimeUtils.currentTime();
            ((com.alreza.view.user.ad.presenter.TaskPresenter) getPresenter()).requestAd(type, userInfo.getWa());
        } else {
            ToastUtils.show(R.string.no_network);
        }
    }


    @Override
    public void onAdLoaded(AdInfo adItem, int type) {
        // The ad is stored before handleRewardFlow runs, because that flow and the submission read
        // its id.
        this.adItem = adItem;
        handleRewardFlow(type==1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Points may have been spent on the exchange screen, so a successful result triggers a
        // reload of the user info.
        if (requestCode == IntegralExchangeDollActivity.REQUEST_EXCHANGE && resultCode == RESULT_OK) {
            ((com.alreza.view.user.ad.presenter.TaskPresenter) getPresenter()).loadUserInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user may have changed permissions in system settings, for example through
        // showSettingsDialog, so both flags are re-read on every restart.
        storagePermitted = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        phonePermitted = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void showLoadAdFailed() {
        ToastUtils.show(R.string.no_load_ad);
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermission() {
        // Below API 23 permissions are granted at install, so both flags are set to true without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            int storageCheck = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storageCheck != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermission(REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                storagePermitted = true;
                // The phone permission is checked only after storage is settled, so the two
                // requests never overlap.
                checkPhonePermission();
            }
        } else {
            storagePermitted = true;
            phonePermitted = true;
        }
    }

    /**
     * 检查电话权限
     */
    public void checkPhonePermission() {
        int phoneCheck = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (phoneCheck != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            requestPermission(REQUEST_PHONE, Manifest.permission.READ_PHONE_STATE);
        } else {
            phonePermitted = true;
        }
    }

    /**
     * 存储权限回调
     */
    @PermissionGrant(REQUEST_STORAGE)
    public void onStoragePermissionGranted() {
        storagePermitted = true;
        checkPhonePermission();
    }

    @PermissionDenied(REQUEST_STORAGE)
    public void onStoragePermissionDenied() {
        storagePermitted = false;
        // A storage denial still moves on to the phone check, so both flags end up decided.
        checkPhonePermission();
    }

    /**
     * 电话编码权限回调
     */
    @PermissionGrant(REQUEST_PHONE)
    public void onPhonePermissionGranted() {
        phonePermitted = true;
        if (storagePermitted) {
        }
    }

    @PermissionDenied(REQUEST_PHONE)
    public void onPhonePermissionDenied() {
        phonePermitted = false;
        ToastUtils.show(R.string.has_permissions_fail);
    }

    /**
     * 权限允许时
     */
    private void onPermissionsReady() {
        // Type 2 ads are shown through AdCountUtils, and its callback submits them as non-type-1.
        // This reads adItem, so onAdLoaded must have run first.
        com.core.lib.util.AdCountUtils.show(this, adItem.getAid(), new Runnable() {
            @Override
            public void run() {
                requestAdIfDue(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the three lazily created dialogs when the screen is destroyed.
        DisposeUtil.dismiss(settingsDialog);
        DisposeUtil.dismiss(rewardDialog);
        DisposeUtil.dismiss(confirmDialog);
    }

    @Override
    public void onUserInfoUpdated(UserData userInfo) {
        // A null argument falls back to the user info stored in Settings. Labels change only when
        // some user info is available.
        if (EmptyUtils.isNull(userInfo)) {
            this.userInfo = com.alreza.app.Settings.getUserData();
        } else {
            this.userInfo = userInfo;
        }
        if (EmptyUtils.isNotNull(this.userInfo)) {
            // tep is shown as the coin balance, tp as the total points and tgp as today's points.
            coinText.setText("" + this.userInfo.getTep());
            totalPointText.setText(getString(R.string.all_point, this.userInfo.getTp()));
            todayPointText.setText(getString(R.string.today_point, this.userInfo.getTgp()));
        }
    }

    /**
     * 权限设置弹框
     */
    protected void showSettingsDialog() {
        //产生弹框
        if (EmptyUtils.isNull(settingsDialog)) {
            // Created once and reused. The title, message and button text are set only on this
            // first creation.
            settingsDialog = new TipDialog(this);
            settingsDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    //去设置
                    ActivityUtils.openPermissionSetting(-1);
                }

                @Override
                public void onCancel() {
                }
            });
            settingsDialog.setCancelOutside(true);
            settingsDialog.setTitle(R.string.has_permissions_fail);
            settingsDialog.setMessage(R.string.has_permissions_setting);
            settingsDialog.setConfirmText(R.string.go_setting);
        }
        settingsDialog.show();
    }

    /**
     * 处理奖励流程
     */
    private void handleRewardFlow(boolean isInmobi) {
        // The event is reported before the ad is shown. The source goes in as 2 for type 1 and 3
        // for type 2.
        com.alreza.app.AdReporter.report(TimeUtils.currentTime(), 0L, 0L, 0, null, isInmobi ? 2 : 3, 1,2);
        // Taken just before showing, so requestAdIfDue sees only the count growth caused by this
        // ad.
        lastCount = com.core.lib.util.AdCountUtils.getCount();
        if (isInmobi) {
            if (pendingClaim) {
            }
            pendingClaim = false;
            // Once the ad closes, a counted ad is submitted for its points.
            com.core.lib.util.AdCountUtils.show(this, adItem.getAid(), new Runnable() {
                @Override
                public void run() {
                    requestAdIfDue(true);
                }
            });
        } else {
            // If either permission is missing, the settings dialog is shown instead of the ad, and
            // no reward can follow.
            if (phonePermitted && storagePermitted) {
                onPermissionsReady();
            } else {
                showSettingsDialog();
            }
        }
    }



}

/*
 * Launch screen that starts stats and routes onward. initContentView starts StatService with the
 * install channel and, when a token is stored, asks AppController to refresh. initData runs an
 * ObservableTask that sleeps DELAY_MILLIS and then opens LoginActivity if no token is stored, or
 * MainActivity otherwise. The back key is swallowed and no title bar is shown.
 */
package com.alreza.view.assist.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.EmptyUtils;
import com.alreza.app.AppController;
import com.alreza.app.Settings;
import com.alreza.basics.ui.AppBaseCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.utils.ChannelUtils;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.ui.LoginActivity;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import io.reactivex.ObservableEmitter;

/**
 * 启动页
 */
public class SplashActivity extends AppBaseCompatActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        try {
            // Errors from the stats setup are swallowed so that launch continues without it.
            StatService.startStatService(this, getString(R.string.tx_key), "3.3.0");
            StatConfig.setInstallChannel(ChannelUtils.getChannel());
        } catch (Exception e) {
        }
        // 如果有tokendata则刷新数据
        if (EmptyUtils.isNotNull(Settings.getTokenData())) {
            // Runs only when a token is stored.
            AppController.refresh(true);
        }
    }

    @Override
    protected void initData() {
        // 停留启动页，再进入正式页面
        navigateNext();
    }

    /**
     * 停留启动页，再进入正式页面
     */
    private void navigateNext() {
        new ObservableTask<>().execute(new TaskCallback() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // 停留启动页
                Thread.sleep(DELAY_MILLIS);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                // 如果登录信息为空则返回登录页，否则进入主页
                if (EmptyUtils.isNull(Settings.getTokenData())) {
                    // 登录页
                    LoginActivity.start(SplashActivity.this);
                } else {
                    MainActivity.start(SplashActivity.this, false);
                }
            }
        });
    }

    /**
     * Delay of 1000 ms, so the splash stays about one second before moving on.
     */
    private static final int DELAY_MILLIS = 1000;

    @Override
    public void onBackKey(int keyCode, KeyEvent event) {
        // 拦截返回键
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}

/*
 * Settings screen with rows for clearing the cache, app permissions, help and about, switches for
 * background music, sound and vibration, and a logout button. initData fills the rows, binds each
 * switch straight to its Settings setter, hides the live-stream row and starts an async cache-size
 * measurement. cacheCalculating and cacheSize are shared between that task and clearCache.
 * Clearing is refused while measuring or when the size is zero; otherwise a confirm dialog clears
 * the app and WebView caches and then measures again. Both dialogs and the helper WebView are
 * released in onDestroy.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.FileUtils;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ToastUtils;
import com.alreza.app.AppConfig;
import com.alreza.app.AppController;
import com.alreza.app.Settings;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.ConfirmDialog.ConfirmListener;
import com.alreza.common.dialog.LoadingDialog;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.common.utils.ObservableTask;
import com.alreza.common.utils.RedDotUtils;
import com.alreza.common.utils.StatsReporter;
import com.alreza.common.widget.CommonView;
import com.alreza.huanle.R;
import com.alreza.view.user.information.ui.LoginActivity;

import io.reactivex.ObservableEmitter;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends TopCompatActivity implements OnClickListener {

    public static void start(Activity activity) {
        ActivityUtils.start(activity, SettingActivity.class, null, false);
    }

    /**
     * Created on the first clear of a non-empty cache and reused after that; its listener is
     * attached only then.
     */
    private ConfirmDialog clearCacheDialog;
    /**
     * Reused through DisposeUtil.showLoading and dismissed in onDestroy; it may never have
     * been created.
     */
    private LoadingDialog loadingDialog;

    /**
     * 是否计算缓存中...
     */
    private boolean cacheCalculating = true;
    /**
     * 缓存大小
     */
    private double cacheSize = 0;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.setting);
        setLeftIcon(R.drawable.nav_back);
        findViewById(R.id.tv_about_me).setOnClickListener(this);
        findViewById(R.id.tv_authorise).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((CommonView) findViewById(R.id.tv_clear_cache)).setTitle(getString(R.string.clear_cache));
        ((CommonView) findViewById(R.id.tv_clear_cache)).showLine();
        ((CommonView) findViewById(R.id.tv_about_me)).setTitle(getString(R.string.about_me));
        ((CommonView) findViewById(R.id.tv_about_me)).hideLine();
        // The About row's dot is cleared both on screen and in storage when the row is tapped in
        // onClick.
        if (RedDotUtils.hasAboutRedDot()) {
            ((CommonView) findViewById(R.id.tv_about_me)).showRedDot();
        }
        ((CommonView) findViewById(R.id.tv_authorise)).setTitle(getString(R.string.app_authorise));
        ((CommonView) findViewById(R.id.tv_authorise)).showLine();
        ((CommonView) findViewById(R.id.tv_background_music)).setTitle(getString(R.string.background_music));
        ((CommonView) findViewById(R.id.tv_background_music)).setSwitch(Settings.isBackgroundMusic(), new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch writes straight to Settings on every change; nothing else on this
                // screen reads the value back.
                Settings.setBackgroundMusic(isChecked);
            }
        });
        ((CommonView) findViewById(R.id.tv_background_music)).showLine();
        ((CommonView) findViewById(R.id.tv_sound)).setTitle(getString(R.string.sound_effect));
        ((CommonView) findViewById(R.id.tv_sound)).setSwitch(Settings.isSound(), new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setSound(isChecked);
            }
        });
        ((CommonView) findViewById(R.id.tv_sound)).showLine();
        // The live-stream row is always hidden and gets no title or listener.
        findViewById(R.id.tv_live_stream).setVisibility(View.GONE);
        ((CommonView) findViewById(R.id.tv_vibration)).setTitle(getString(R.string.vibration));
        ((CommonView) findViewById(R.id.tv_vibration)).setSwitch(Settings.isJarring(), new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setJarring(isChecked);
            }
        });
        ((CommonView) findViewById(R.id.tv_vibration)).showLine();
        ((CommonView) findViewById(R.id.tv_help)).setTitle(getString(R.string.new_people_help));
        ((CommonView) findViewById(R.id.tv_help)).showLine();
        // Started last because onComplete writes the formatted size into the clear-cache row.
        calculateCacheSize();
    }

    /**
     * 计算缓存大小
     */
    private void calculateCacheSize() {
        // Reset on each run, including the re-measure after a clear, so clearCache refuses until
        // the new size is known.
        cacheCalculating = true;
        // subscribe writes cacheSize and onComplete reads it. clearCache trusts the value only
        // after cacheCalculating turns false.
        new ObservableTask<>().execute(new TaskCallback() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // 获取缓存大小
                cacheSize = FileUtils.getFolderSize(new File(AppConfig.CACHE_PATH));
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                // 文件大小格式化
                ((CommonView) findViewById(R.id.tv_clear_cache)).setAction(FileUtils.formatSize(cacheSize));
                // The flag is cleared only after the label is set; if the task never completes,
                // every clear tap gets the calculating toast.
                cacheCalculating = false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Both dialogs can still be null here, because each is created only on first use.
        super.onDestroy();
        // 销毁等待Dialog
        DisposeUtil.dismiss(loadingDialog);
        DisposeUtil.dismiss(clearCacheDialog);
        // The WebView exists only if a clear was confirmed at least once.
        if (EmptyUtils.isNotNull(webView)) {
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_cache:
                clearCache();
                break;
            case R.id.tv_authorise:
                ActivityUtils.openPermissionSetting(-1);
                break;
            case R.id.tv_help:
                StatsReporter.report("16016");
                UserAgreementActivity.startWithUrl(this, UserAgreementActivity.NEW_BEE_TIPS_URL);
                break;
            case R.id.tv_about_me:
                StatsReporter.report("16005");
                ((CommonView) findViewById(R.id.tv_about_me)).hideRedDot();
                // The dot is hidden on the row and cleared in storage before the About screen
                // opens, so it does not come back when the user returns.
                RedDotUtils.clearAboutRedDot();
                AboutMeActivity.start(this);
                break;
            case R.id.btn_back:
                // Logs out, then clears the stored sign-in, user and token data and sets the user
                // type to -1 before opening login.
                AppController.logout();
                Settings.setSignIn(null);
                Settings.setUserData(null);
                Settings.setTokenData(null);
                Settings.setUserType(-1);
                LoginActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * 执行清除缓存
     */
    private void clearCache() {
        // There are three outcomes: while measuring, the calculating toast; when the measured size
        // is 0, the cache_empty toast; otherwise the confirm dialog. Example: right after a clear,
        // the re-measure usually yields 0, so a second tap shows cache_empty.
        if (cacheCalculating) {
            ToastUtils.show(R.string.calculating_buffer);
        } else {
            if (0 == cacheSize) {
                ToastUtils.show(R.string.cache_empty);
            } else {
                // Built once, so later taps reshow the same dialog with the same listener.
                if (EmptyUtils.isNull(clearCacheDialog)) {
                    clearCacheDialog = new ConfirmDialog(this);
                    clearCacheDialog.setConfirmListener(new ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // The loading dialog is wrapped around the directory and web cache
                            // clear. The cache is then measured again so the label and cacheSize
                            // show the emptied folder.
                            loadingDialog = DisposeUtil.showLoading(SettingActivity.this, loadingDialog, R.string.clear_cache_ing);
                            FileUtils.clearDirectory(AppConfig.CACHE_PATH);
                            try {
                                if (EmptyUtils.isNull(webView)) {
                                    webView = new WebView(SettingActivity.this);
                                }
                                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                                // Context.deleteDatabase removes each named database and returns
                                // false if it does not exist.
                                deleteDatabase("webview.db");
                                deleteDatabase("webviewCache.db");
                                File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
                                File webCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
                                // Each directory is deleted only if it exists; the path is rebuilt
                                // from getCacheDir and getFilesDir instead of reusing the File
                                // object.
                                if (webviewCacheDir.exists()) { // 删除webview缓存
                                    FileUtils.deleteDirectory(getCacheDir().getAbsolutePath() + "/webviewCache");
                                }
                                if (webCacheDir.exists()) {
                                    FileUtils.deleteDirectory(getFilesDir().getAbsolutePath() + "/webcache");
                                }
                                // 清空历史记录
                                webView.clearHistory();
                                webView.clearFormData();
                                // File.delete removes a directory only when it is empty, so this
                                // call succeeds only if nothing is left inside.
                                getCacheDir().delete();
                            } catch (Exception e) {
                                // A failure in the WebView cleanup is only logged; the code after
                                // the catch still dismisses the loading dialog, shows the success
                                // toast and measures again.
                                e.printStackTrace();
                            }
                            DisposeUtil.dismiss(loadingDialog);
                            ToastUtils.show(R.string.clear_all_cache_successfully);
                            calculateCacheSize();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    clearCacheDialog.setCloseable(false);
                    clearCacheDialog.setMessage(R.string.settings_are_you_sure);
                }
                clearCacheDialog.show();
            }
        }
    }


    @Override
    protected BasePresenter initPresenter() {
        // No presenter: every action here goes through Settings, AppController or FileUtils
        // directly.
        return null;
    }

    /**
     * Created on the first confirmed clear, only to reach its settings and clear history and form
     * data; destroyed in onDestroy.
     */
    private WebView webView;
}

/*
 * Shows a web page whose link comes from a BannerInfo in the intent, with an optional share
 * action. start stores the banner under BANNER_KEY. initView reads it back through loadBanner and,
 * when bit 0 of getSe is set, shows a share icon and asks ShareInfoPresenter to load share info
 * for getSi. showShareInfo keeps that result, and onRightClick builds a share link from it, shaped
 * by bits 1 and 2 of getSe. initData sets up the WebView, loads linkUrl, and mirrors the page
 * title and load progress into the title bar and progress bar.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.EmptyUtils;
import com.alreza.basics.ui.ShareTopWebViewActivity;
import com.alreza.basics.util.UrlUtils;
import com.alreza.bean.BannerInfo;
import com.alreza.bean.ShareInfo;
import com.alreza.huanle.R;
import com.alreza.view.assist.contract.ShareInfoView;
import com.alreza.view.assist.presenter.ShareInfoPresenter;

/**
 * 客户端展示H5页面
 */
public class H5WebViewActivity extends ShareTopWebViewActivity implements ShareInfoView {

    /**
     * BannerInfo travels as a Serializable extra, and loadBanner casts it back.
     */
    public static void start(Activity activity, BannerInfo banner) {
        Bundle extras = new Bundle();
        extras.putSerializable(BANNER_KEY, banner);
        ActivityUtils.start(activity, H5WebViewActivity.class, extras, false);
    }
    private ProgressBar progressBar;

    private ShareInfo shareInfo;
    private BannerInfo banner;
    /**
     * Stays empty until loadBanner finds a banner; initData loads whatever it holds.
     */
    private String linkUrl = "";
    protected ShareInfoPresenter createPresenter() {
        return new ShareInfoPresenter();
    }

    /**
     * Intent extra key shared by start and loadBanner.
     */
    public static final String BANNER_KEY = "BANNER";

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }
    /**
     * Without extras or without the key, banner stays null and linkUrl stays empty.
     */
    public void loadBanner() {
        Bundle extras = getIntent().getExtras();
        if (EmptyUtils.isNotNull(extras) && extras.containsKey(BANNER_KEY)) {
            banner = (BannerInfo) extras.getSerializable(BANNER_KEY);
            linkUrl = banner.getRealLinkSrc();
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_user_agreement);
        } catch (Exception e) {
            // If the layout cannot be inflated, the screen is left through onBackKey.
            onBackKey(-1, null);
        }
    }

    @Override
    protected void initView() {
        // Must run first, because the bit checks below and linkUrl in initData depend on banner.
        loadBanner();
        setLeftIcon(R.drawable.nav_back);
        // 第0位：是否显示分享按钮
        if (EmptyUtils.isNotNull(banner) && 1 == ((banner.getSe() >> 0) & 1)) {
            setRightIcon(R.drawable.icon_share);
            ((ShareInfoPresenter) getPresenter()).loadShareInfo(banner.getSi());
        }
        progressBar = (ProgressBar) findView(R.id.progressbar);
        bindWebView(R.id.wv_content);
    }

    @Override
    protected void onRightClick(View v) {
        // A tap does nothing until showShareInfo has stored a ShareInfo.
        if (EmptyUtils.isNotNull(shareInfo) && EmptyUtils.isNotNull(banner)) {
            String link = shareInfo.getAsl();
            // Example: getSe() = 7 (binary 111) appends the common params and then formats the
            // link, while 5 (101) only formats it. Appending comes first, so formatUrl sees the
            // added parameters.
            if (1 == ((banner.getSe() >> 1) & 1)) {
                // 是否拼接公共参数
                link = UrlUtils.appendCommonParams(link);
            }
            if (1 == ((banner.getSe() >> 2) & 1)) {
                // 是否给link加密
                link = UrlUtils.formatUrl(link);
            }
            share(link, shareInfo.getAst(), shareInfo.getAsc(), shareInfo.getAsi(), 2);
        }
    }

    @Override
    public void showShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    protected void initData() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Every navigation is handled here and returns true. URLs starting with "weixin" go to an
        // external app through ACTION_VIEW, and all others load again in this same WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("weixin")) {
                    webView.loadUrl(url);
                } else {
                    // weixin 链接交给外部应用打开
                    H5WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

        });
        // Loaded after the WebViewClient is set, so redirects from the first page already go
        // through it.
        webView.loadUrl(linkUrl);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title that arrives replaces the screen title.
                setTitleRes(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (EmptyUtils.isNotNull(progressBar)) {
                        // At 100 the bar is hidden. Any lower value shows it again if it was
                        // hidden and sets the value, so a new page load brings the bar back.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (View.GONE == progressBar.getVisibility()) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }
                    }
                } catch (Exception e) {
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}

/*
 * Shows a web page inside a titled screen, loading the user agreement link by default or a link
 * passed in the launch extras or taken from a banner. The static start helpers put a URL or banner
 * into a Bundle, and initView calls readExtras before binding the WebView, so url is settled
 * first. When bit 0 of the banner's se flags is set, a share icon appears and the presenter
 * fetches share data, which arrives through showShareInfo and is used by onRightClick. Page links
 * pointing to a home segment post a SegmentEvent on RxBus and close the screen, while back presses
 * step through the WebView history first.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ResUtils;
import com.alreza.app.Settings;
import com.alreza.basics.ui.ShareTopWebViewActivity;
import com.alreza.basics.util.UrlUtils;
import com.alreza.bean.BannerInfo;
import com.alreza.bean.ShareInfo;
import com.alreza.bean.TokenData;
import com.alreza.data.event.SegmentEvent;
import com.alreza.huanle.R;
import com.alreza.view.assist.contract.ShareInfoView;
import com.alreza.view.assist.presenter.ShareInfoPresenter;
import com.kw.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

public class UserAgreementActivity extends ShareTopWebViewActivity implements ShareInfoView {

    /**
     * Banner from the launch extras, or null; its se bit flags decide whether sharing is offered
     * and how the shared link is post-processed.
     */
    private BannerInfo banner;
    /**
     * Page to load: set to the user agreement link by the constructor and possibly replaced by
     * readExtras.
     */
    private String url;
    public static final String URL_KEY = "URL";
    public static final String BANNER_KEY = "BANNER";
    public static final String NEW_BEE_TIPS_URL = ResUtils.getString(R.string.new_bee_tips_url);
    public static final String HI_VOUCHER_URL = ResUtils.getString(R.string.hi_voucher_url);
    public static final String NEW_BEE_TIPS_CHECK_URL = ResUtils.getString(R.string.new_bee_tips_check_url);
    private ProgressBar progressBar;
    /**
     * Set once a home-segment link has been handled, so onBackKey closes the screen instead of
     * stepping back in the WebView history.
     */
    private boolean returnHome = false;
    /**
     * Filled by showShareInfo when the presenter's request completes; until then it is null and a
     * tap on the share icon does nothing.
     */
    private ShareInfo shareInfo;

    public static void start(Activity context) {
        ActivityUtils.start(context, UserAgreementActivity.class, null, false);
    }

    public static void startWithBanner(Activity context, BannerInfo banner) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BANNER_KEY, banner);
        ActivityUtils.start(context, UserAgreementActivity.class, bundle, false);
    }

    public static void startWithUrl(Activity context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        ActivityUtils.start(context, UserAgreementActivity.class, bundle, false);
    }

    public UserAgreementActivity() {
        url = ResUtils.getString(R.string.user_agreement_url);
    }

    /**
     * A banner wins over an explicit URL when both are present, because BANNER_KEY is checked
     * second and overwrites url with the banner's formatted link. With no extras the default
     * agreement link stays.
     */
    public void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (EmptyUtils.isNotNull(bundle)) {
            if (bundle.containsKey(URL_KEY)) {
                url = bundle.getString(URL_KEY);
            }
            if (bundle.containsKey(BANNER_KEY)) {
                banner = (BannerInfo) bundle.getSerializable(BANNER_KEY);
                url = UrlUtils.formatUrl(banner.getRealLinkSrc());
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    @Override
    protected void initContentView(Bundle bundle) {
        try {
            setContentView(R.layout.activity_user_agreement);
        } catch (Exception e) {
            // If inflating the layout throws, the screen is closed through the same back-key path
            // rather than staying open without its views.
            onBackKey(-1, null);
        }
    }

    protected ShareInfoPresenter newPresenter() {
        return new ShareInfoPresenter();
    }

    @Override
    protected void initView() {
        readExtras();

        setLeftIcon(R.drawable.nav_back);
        //分享按钮
        if (EmptyUtils.isNotNull(banner) && 1 == (banner.getSe() >> 0 & 1)) {
            setRightIcon(R.drawable.icon_share);
            ((ShareInfoPresenter) getPresenter()).loadShareInfo(banner.getSi());
        }

        progressBar = (ProgressBar) findView(R.id.progressbar);
        bindWebView(R.id.wv_content);
    }

    @Override
    protected void onRightClick(View v) {
        // Bit 1 of se appends the common query parameters and bit 2 formats the link; when both
        // are set, the parameters are appended before formatting. Nothing happens until both
        // shareInfo and banner exist.
        if (EmptyUtils.isNotNull(shareInfo) && EmptyUtils.isNotNull(banner)) {
            String link = shareInfo.getAsl();

            if (1 == (banner.getSe() >> 1 & 1)) {
                link = UrlUtils.appendCommonParams(link);
            }
            if (1 == (banner.getSe() >> 2 & 1)) {
                link = UrlUtils.formatUrl(link);
            }

            share(link, shareInfo.getAst(), shareInfo.getAsc(), shareInfo.getAsi(), 2);
        }
    }

    @Override
    public void showShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * 初始化WebView
     */
    @Override
    protected void initWebView() {
        // The agreement page and weibo links get fixed titles. Every other page takes its title
        // from the document through onReceivedTitle, which checks the same two conditions.
        if (url.equals(getString(R.string.user_agreement_url))) {
            setTitleRes(R.string.user_agreement);
        }
        if (url.contains("weibo.com")) {
            setTitleRes(R.string.top_weibo);
        }

        Map<String, String> extraHeaders = new HashMap<>();
        TokenData tokenData = Settings.getTokenData();
        // The token is sent only to pages on the game server's own host.
        if (EmptyUtils.isNotNull(tokenData) && Uri.parse(getString(R.string.server_url)).getHost().equals(Uri.parse(url).getHost())) {
            extraHeaders.put("Authorization", tokenData.getTokenType() + " " + tokenData.getAccessToken());
        }

        // setMixedContentMode exists only from API 21 onward, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgreementWebClient());
        webView.loadUrl(url, extraHeaders);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!url.equals(getString(R.string.user_agreement_url)) && !url.contains("weibo.com")) {
                    setTitleRes(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (EmptyUtils.isNotNull(progressBar)) {
                        // At 100 the bar is hidden. Any lower value shows it again if it was
                        // hidden and then updates it, so a later page load brings the bar back.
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

    /**
     * 监听
     */
    private class AgreementWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean status = true;

            // For links containing both "lezhua" and "home", everything after "segmentid=" must
            // parse as an integer; for example, ...segmentid=3 gives 3. If parsing fails,
            // segmentId keeps the -100 sentinel and the link falls through to the normal handling
            // below.
            if (url.contains("lezhua") && url.contains("home")) {
                int segmentId = -100;
                try {
                    segmentId = Integer.valueOf(url.substring(url.indexOf("segmentid=") + "segmentid=".length()));
                } catch (Exception e) {
                }

                // A parsed id is posted on RxBus and the screen closes. returnHome is set first so
                // that onBackKey skips the WebView history.
                if (-100 != segmentId) {
                    RxBus.getInstance().post(new SegmentEvent(segmentId));
                    returnHome = true;
                    onBackKey(-1, null);
                    return true;
                }
            }

            // Links containing "redirect" are handed to ActivityUtils.openUrl and reported as
            // handled; all others get the default WebViewClient behaviour.
            if (url.contains("redirect")) {
                ActivityUtils.openUrl(url, UserAgreementActivity.this);
            } else {
                status = super.shouldOverrideUrlLoading(view, url);
            }
            return status;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }
    }

    @Override
    public void onBackKey(int keyCode, KeyEvent event) {
        // Closes the screen when a home link was handled or when the WebView has no earlier
        // history entry; otherwise it goes back one page.
        if (returnHome || !webView.canGoBack() || webView.copyBackForwardList().getCurrentIndex() <= 0) {
            super.onBackKey(keyCode, event);
        } else {
            webView.goBack();
        }
    }
}

package com.alreza.basics.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alreza.huanle.R;

/**
 * A web page under the title bar, with an optional icon on the right of the bar (the share button).
 */
public abstract class ShareTopWebViewActivity extends ShareTopCompatActivity {
    protected WebView webView;

    /**
     * Takes the layout's WebView, then lets the subclass set it up in initWebView.
     */
    protected void bindWebView(int viewId) {
        webView = (WebView) findView(viewId);
        initWebView();
    }

    protected void initWebView() {
    }

    /**
     * Shows the icon on the right of the title bar; a tap goes to onRightClick.
     */
    protected void setRightIcon(int resId) {
        ImageView right = (ImageView) findView(R.id.iv_title_right);
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
        findView(R.id.tv_title_right).setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
    }

    protected void onRightClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

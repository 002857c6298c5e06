package com.lorreto.media;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorreto.media.constant.IntentKeys;
import com.lorreto.media.model.VideoInfo;

/**
 * The page shown after the video: the URL it was given, titled with the video's title.
 */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(((VideoInfo) getIntent().getSerializableExtra(IntentKeys.VIDEO_INFO)).getTitle());
        WebView webView = new WebView(this);
        // a local page is a file:// URL in the video's folder
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(IntentKeys.URL));
    }
}

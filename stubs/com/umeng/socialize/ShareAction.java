// Stand-in for the Umeng share SDK's share panel (not rebuilt): a dialog titled with the link lists the
// platforms; picking one tells the listener, which then hears success, or failure when the link is empty.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] platforms;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        new AlertDialog.Builder(activity).setTitle(web.toUrl()).setItems(names, (dialog, which) -> {
            SHARE_MEDIA platform = platforms[which];
            listener.onStart(platform);
            if (TextUtils.isEmpty(web.toUrl())) {
                listener.onError(platform, new IllegalArgumentException("empty link"));
            } else {
                listener.onResult(platform);
            }
        }).show();
    }
}

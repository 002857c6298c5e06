package com.alreza.basics.ui;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Screen with the title bar that shares web links to WeChat friends or Moments through the Umeng
 * share panel; the subclass hears which platform was picked and how the share ended.
 */
public abstract class ShareTopCompatActivity extends TopCompatActivity {

    /**
     * Opens the share panel for link with its title, content and image; type is the caller's kind of
     * share (1 invite, 2 web page), both shared as a web page.
     */
    protected void share(String link, String title, String content, String image, int type) {
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(this, image));
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        if (SHARE_MEDIA.WEIXIN == platform) {
                            onShareWechat();
                        } else {
                            onShareMoments();
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        onShareSuccess(platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable error) {
                        onShareFailed(platform);
                    }
                }).open();
    }

    protected void onShareWechat() {
    }

    protected void onShareMoments() {
    }

    protected void onShareSuccess(SHARE_MEDIA platform) {
    }

    protected void onShareFailed(SHARE_MEDIA platform) {
    }
}

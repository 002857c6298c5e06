/*
 * Acts as the banner layout's picture loader, handing each banner address and target view to the
 * shared ImageLoader.loadBanner.
 */
package com.alreza.app;

import android.content.Context;
import android.widget.ImageView;

import com.alreza.common.utils.ImageLoader;
import com.yyydjk.library.BannerLayout;

/**
 * Loads the banner pictures.
 */
public class BannerImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadBanner(context, url, imageView);
    }
}

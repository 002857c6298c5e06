/*
 * Every URL load goes through fetch, which picks the placeholder and error images for its kind
 * from ids that configure sets. fetch tags the view with the URL, then downloads and decodes the
 * bitmap on a background thread through ObservableTask. Results arrive on the main thread and are
 * applied only while the view's tag still equals that URL, so a reused view that was given another
 * URL or a drawable meanwhile keeps its newer image. Rounding puts an outline clip on the view
 * itself.
 */
package com.alreza.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.alreza.common.callback.TaskCallback;
import com.core.lib.util.ViewUtil;

import java.io.InputStream;
import java.net.URL;

import io.reactivex.ObservableEmitter;

/**
 * Loads images into ImageViews: the placeholder of the image's kind first, the picture fetched from
 * its URL in the background, or the kind's error image when that fails.
 */
public class ImageLoader {
    /**
     * Each stays 0 until configure sets it, and all are shared by every caller of the static
     * loaders.
     */
    private static int placeholder, error, bannerPlaceholder, bannerError, iconPlaceholder, iconError, largePlaceholder, largeError;

    public static void configure(int placeholder, int error, int bannerPlaceholder, int bannerError,
                                 int iconPlaceholder, int iconError, int largePlaceholder, int largeError) {
        ImageLoader.placeholder = placeholder;
        ImageLoader.error = error;
        ImageLoader.bannerPlaceholder = bannerPlaceholder;
        ImageLoader.bannerError = bannerError;
        ImageLoader.iconPlaceholder = iconPlaceholder;
        ImageLoader.iconError = iconError;
        ImageLoader.largePlaceholder = largePlaceholder;
        ImageLoader.largeError = largeError;
    }

    public static void load(Context context, String url, ImageView view) {
        fetch(url, view, placeholder, error);
    }

    /** Loads with the corners rounded by radius dp. */
    public static void load(Context context, String url, ImageView view, int radius) {
        round(view, radius);
        load(context, url, view);
    }

    /**
     * Clearing the tag first means a download still running for this view no longer matches, so it
     * cannot overwrite this drawable.
     */
    public static void load(Context context, int drawableId, ImageView view) {
        view.setTag(null);
        view.setImageResource(drawableId);
    }

    public static void load(Context context, int drawableId, ImageView view, int radius) {
        round(view, radius);
        load(context, drawableId, view);
    }

    /**
     * This applies only from API 21, where outline clipping exists; older devices keep square
     * corners. The outline reads the view's size each time it is asked, so it follows later size
     * changes.
     */
    private static void round(ImageView view, int radius) {
        if (Build.VERSION.SDK_INT >= 21) {
            final int px = ViewUtil.dp2px(radius);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), px);
                }
            });
            view.setClipToOutline(true);
        }
    }

    public static void loadBanner(Context context, String url, ImageView view) {
        fetch(url, view, bannerPlaceholder, bannerError);
    }

    public static void loadIcon(Context context, String url, ImageView view) {
        fetch(url, view, iconPlaceholder, iconError);
    }

    /**
     * Avatars reuse the icon placeholder and error images.
     */
    public static void loadAvatar(Context context, String url, ImageView view) {
        fetch(url, view, iconPlaceholder, iconError);
    }

    public static void loadLarge(Context context, String url, ImageView view) {
        fetch(url, view, largePlaceholder, largeError);
    }

    private static void fetch(final String url, final ImageView view, int placeholderRes, final int errorRes) {
        // The tag is set before the early return, so an older download for this view stops
        // matching and its result is ignored.
        view.setImageResource(placeholderRes);
        view.setTag(url);
        // A null or empty URL shows the error image at once and starts no download.
        if (url == null || url.isEmpty()) {
            view.setImageResource(errorRes);
            return;
        }
        new ObservableTask<Bitmap>().execute(new TaskCallback<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // try-with-resources closes the stream. A failed connection or a null decode
                // throws here, which ends the observable with onError instead of onNext.
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IllegalArgumentException("not an image: " + url);
                    }
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // url is not null on this path, so calling equals on it works even when the tag
                // was cleared to null.
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (url.equals(view.getTag())) {
                    view.setImageResource(errorRes);
                }
            }
        });
    }
}

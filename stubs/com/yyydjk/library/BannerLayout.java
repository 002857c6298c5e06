// Small working replacement for the banner library's BannerLayout: one ImageView per url, auto-play, loop, clicks.
package com.yyydjk.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows one page at a time. With auto-play on and more than one page, the next page comes every
 * 3 seconds; at the last page it wraps to the first when looping, or stops.
 */
public class BannerLayout extends FrameLayout {
    private static final long INTERVAL_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (current + 1 < getChildCount() || loop) {
                showPage((current + 1) % getChildCount());
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };
    private ImageLoader imageLoader;
    private OnBannerItemClickListener clickListener;
    private boolean loop = true;
    private int current;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public interface ImageLoader {
        void displayImage(Context context, String url, ImageView imageView);
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        clickListener = listener;
    }

    /** Replaces the pages with one per url and shows the first; auto-play stops until setAutoPlay(true). */
    public void setViewUrls(List<String> urls) {
        handler.removeCallbacks(next);
        removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), urls.get(i), imageView);
            }
        }
        showPage(0);
    }

    /** Starts or stops auto-play. */
    public void setAutoPlay(boolean autoPlay) {
        handler.removeCallbacks(next);
        if (autoPlay && getChildCount() > 1) {
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    /** Sets whether auto-play wraps from the last page to the first. */
    public void c(boolean loop) {
        this.loop = loop;
    }

    private void showPage(int page) {
        current = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}

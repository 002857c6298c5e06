// Stand-in for the Sigmob ad SDK: every load succeeds and every shown video plays to the end.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Callbacks are posted to the main thread and go to the listener set at that time. loadAd answers
 * preload success then load success and makes the placement ready; show plays it (start, end,
 * closed) and uses the load up.
 */
public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindFullScreenAdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String id = request.getPlacementId();
                ready.add(id);
                if (listener != null) {
                    listener.onFullScreenVideoAdPreLoadSuccess(id);
                    listener.onFullScreenVideoAdLoadSuccess(id);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, final WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            throw new IllegalArgumentException("placement not ready: " + id);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFullScreenVideoAdPlayStart(id);
                    listener.onFullScreenVideoAdPlayEnd(id);
                    listener.onFullScreenVideoAdClosed(id);
                }
            }
        });
    }
}

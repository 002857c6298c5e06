/*
 * Keeps a process-wide count of ads played to the end and runs one load-and-show cycle on the
 * SDK's shared full-screen video instance. show first sets a listener and then starts loading, so
 * the listener sees the load result. A successful load shows the ad unless the activity is
 * finishing or the ad is not ready. Every ending path goes through the listener's finish, which
 * detaches the listener and runs the caller's callback.
 */
package com.core.lib.util;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

/**
 * Count of the video ads played to the end since the app started.
 */
public class AdCountUtils {
    /**
     * The count is static and lives only in memory, so it starts at 0 in each process.
     */
    private static int count;

    public static int getCount() {
        return count;
    }

    /**
     * Loads and shows the video of placementId on the shared ad instance; a play to the end raises
     * the count. done runs once the ad closes or fails.
     */
    public static void show(final Activity activity, String placementId, final Runnable done) {
        final WindFullScreenVideoAd videoAd = WindFullScreenVideoAd.sharedInstance();
        final WindFullScreenAdRequest request = new WindFullScreenAdRequest(placementId, null, null);
        videoAd.setWindFullScreenVideoAdListener(new WindFullScreenVideoAdListener() {
            // The listener is detached before done runs, so later callbacks on the shared instance
            // no longer reach this call.
            private void finish() {
                videoAd.setWindFullScreenVideoAdListener(null);
                done.run();
            }

            @Override
            public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
            }

            @Override
            public void onFullScreenVideoAdPreLoadFail(String placementId) {
            }

            @Override
            public void onFullScreenVideoAdLoadSuccess(String placementId) {
                // If the activity is closing or the ad is not ready, nothing is shown and done
                // still runs.
                if (activity.isFinishing() || !videoAd.isReady(placementId)) {
                    finish();
                } else {
                    videoAd.show(activity, request);
                }
            }

            @Override
            public void onFullScreenVideoAdPlayStart(String placementId) {
            }

            @Override
            public void onFullScreenVideoAdLoadError(WindAdError error, String placementId) {
                finish();
            }

            @Override
            public void onFullScreenVideoAdPlayError(WindAdError error, String placementId) {
                finish();
            }

            @Override
            public void onFullScreenVideoAdPlayEnd(String placementId) {
                // The count goes up only on a play to the end. An ad closed before the end adds
                // nothing.
                count++;
            }

            @Override
            public void onFullScreenVideoAdClicked(String placementId) {
            }

            @Override
            public void onFullScreenVideoAdClosed(String placementId) {
                // The close is what ends a shown ad, so done runs after the play-end count has
                // been raised.
                finish();
            }
        });
        // Loading starts only after the listener is set, so no load callback comes before it.
        videoAd.loadAd(request);
    }
}

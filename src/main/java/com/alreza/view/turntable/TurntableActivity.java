/*
 * A daily lucky-wheel screen that limits spins through the count kept by TurntableUtils. Each tap
 * on the wheel goes to rotation. When three spins are left, the next spin is free. Any other spin
 * is allowed only after a full-screen video from the shared WindFullScreenVideoAd instance has
 * played to its end. The ad listener records that in videoWatched, which the next tap consumes.
 * LuckPanLayout reports the winning slot back through showPrize, and onDestroy detaches the
 * listener from the shared ad instance.
 */
package com.alreza.view.turntable;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ToastUtils;
import com.alreza.huanle.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.utils.StatsReporter;
import com.alreza.common.utils.TurntableUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

public class TurntableActivity extends TopCompatActivity implements LuckPanLayout.OnPrizeListener{
    private static final String logTag = "测试";
    private final int defaultMode = 1;
    private ImageView startButton;
    private LuckPanLayout luckPanLayout;
    private TextView countText;
    private String[] prizeNames;
    private RotatePan rotatePan;
    WindFullScreenAdRequest adRequest;
    /**
     * Set to true only when a video plays to its end, and set to false by a preload failure. The
     * next paid spin resets it, so each video earns exactly one spin.
     */
    private Boolean videoWatched=false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_circle_turnrable);
        setTitleRes(R.string.turntable_title);
        setLeftIcon(R.drawable.nav_back);

        // Each entry lines up with the index LuckPanLayout later passes to showPrize.
        prizeNames = getResources().getStringArray(R.array.turntable_names);
        luckPanLayout = findViewById(R.id.luckpan_layout);
        // This activity receives the prize callbacks, so showPrize runs after each spin.
        luckPanLayout.setOnPrizeListener(this);
        startButton = findViewById(R.id.start_btn);
        countText = findViewById(R.id.turntable_count);
        Log.d(logTag, "onCreateView: "+R.id.turntable_count);
        // Fills the label with the remaining count as soon as the screen is built.
        countText.setText(getString(R.string.turntable_count,TurntableUtils.getCount()));
        Log.d(logTag, "onCreateView: "+countText.getText().toString());
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    /**
     * Example starting at 3: the tap spins for free and leaves 2. The next tap without a finished
     * video only starts an ad and leaves 2. Once that ad ends, a tap spins and leaves 1.
     */
    public void rotation(View view) {
        int count=TurntableUtils.getCount();
        // A count of zero or below stops the spin and leaves the count unchanged.
        if(count<=0){
            ToastUtils.show("今天抽奖次数已用完，请明天再来");
            return;
        }
        // The spin taken when exactly three remain needs no ad, and this branch returns before the
        // video check.
        if(count==3){
            TurntableUtils.setCount(count-1);
            luckPanLayout.rotate(1, 100);
            countText.setText(getString(R.string.turntable_count,TurntableUtils.getCount()));
            return;
        }
        // The flag is cleared here, so any later paid spin needs another completed video.
        if(videoWatched){
            luckPanLayout.rotate(1, 100);
            TurntableUtils.setCount(count-1);
            videoWatched=false;
        }else{
            ToastUtils.show("请先看完视频在获得下次抽奖机会");
            // No spin happens on this tap. The user has to tap again after the video has finished.
            loadVideoAd("YOUR_PLACEMENT_ID");

        }
        // Runs for both branches so the label always matches the stored count.
        countText.setText(getString(R.string.turntable_count,TurntableUtils.getCount()));
    }

    /**
     * A new request is built on every call and kept in adRequest, which the load-success callback
     * reads back. Calling this again replaces the listener on the shared singleton.
     */
    private void loadVideoAd(String placementID) {
        final WindFullScreenVideoAd videoAd = WindFullScreenVideoAd.sharedInstance();

        StatsReporter.report("FullScreenVideoAdLoad");

        //预加载
        adRequest = new WindFullScreenAdRequest(placementID, null, null);
        videoAd.loadAd(adRequest);
        //设置广告事件监听
        videoAd.setWindFullScreenVideoAdListener(new WindFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onFullScreenVideoAdPreLoadFail(String placementId) {
                videoWatched=false;
                StatsReporter.report("FullVideoFalse");

            }

            // The video is shown as soon as it loads, but only if the SDK reports it ready for
            // this request's placement. An IllegalArgumentException from the SDK is only printed,
            // so the activity keeps running.
            @Override
            public void onFullScreenVideoAdLoadSuccess(String placementId) {
                //播放前进行是否有广告判断
                StatsReporter.report("FullAdVideoShow");
                try {
                    if (videoAd.isReady(adRequest.getPlacementId())) {
                        videoAd.show(TurntableActivity.this, adRequest);
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFullScreenVideoAdPlayStart(String placementId) {

            }

            @Override
            public void onFullScreenVideoAdLoadError(WindAdError error, String placementId) {
                //广告加载失败
                StatsReporter.report("FullVideoFalse");
            }

            @Override
            public void onFullScreenVideoAdPlayError(WindAdError error, String placementId) {
                //广告播放失败
                StatsReporter.report("FullVideoFalse");
            }

            // Closing the video before it ends never reaches this callback, so no spin is granted.
            @Override
            public void onFullScreenVideoAdPlayEnd(String placementId) {
                //广告播放结束
                videoWatched=true;
            }

            @Override
            public void onFullScreenVideoAdClicked(String placementId) {

            }

            @Override
            public void onFullScreenVideoAdClosed(String placementId) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        WindAds.sharedAds();
    }
//回收监听器
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on the shared singleton so it stops holding this activity's
        // anonymous listener after the screen is gone.
        WindFullScreenVideoAd.sharedInstance().setWindFullScreenVideoAdListener(null);
    }

    public void showRules(View view) {
        TurntableRulesActivity.start(this);
    }

    @Override
    public void showPrize(int index) {
        // The index must fall inside the names array loaded in initContentView.
        Toast.makeText(this, prizeNames[index], Toast.LENGTH_SHORT).show();
    }

}

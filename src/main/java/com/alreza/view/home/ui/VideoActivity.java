/*
 * Plays one recorded game full screen in a VideoView built in code, with a MediaController for
 * playback, and closes the screen when playback finishes.
 */
package com.alreza.view.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A recorded game of the room, played full screen from its address; it closes at the end.
 */
public class VideoActivity extends Activity {
    private static final String KEY_URL = "URL";

    /**
     * The address travels to onCreate as the KEY_URL string extra of the intent.
     */
    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, VideoActivity.class).putExtra(KEY_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // Finishing at completion returns the user to the screen that started this one.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                finish();
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(KEY_URL)));
        videoView.start();
    }
}

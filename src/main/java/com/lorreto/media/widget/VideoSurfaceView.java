/*
 * Drives one MediaPlayer on this surface: play sets the source once and prepares asynchronously,
 * and onPrepared seeks to the requested start and resumes. While playing, a tick posted on the
 * view reports position and length each second; pause, completion and release remove it. The
 * controller's state follows each step, and the close button reaches closeListener through the
 * controller's anchor. setController and the progress, exit and completion listeners must be set
 * before playback, as the callbacks call them unchecked.
 */
package com.lorreto.media.widget;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorreto.media.PlaybackState;
import com.lorreto.media.listener.OnCloseClickListener;
import com.lorreto.media.listener.OnExitListener;
import com.lorreto.media.listener.OnPlayListener;
import com.lorreto.media.listener.OnProgressListener;
import com.lorreto.media.listener.OnScreenChangeListener;

import java.io.IOException;

/**
 * Plays a video with MediaPlayer on this surface, tells the position every second and keeps its
 * controller's state; a video that cannot be played ends the screen through OnExitListener.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Reposts itself, so one pending copy reports every second until removed.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progressListener.onProgress(player.getCurrentPosition(), player.getDuration());
            postDelayed(this, 1000);
        }
    };
    private VideoController controller;
    private OnProgressListener progressListener;
    private OnExitListener exitListener;
    private OnPlayListener playListener;
    private OnScreenChangeListener screenChangeListener;
    OnCloseClickListener closeListener;
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * setDataSource is allowed only once on an idle MediaPlayer, so this stops a second play from
     * calling it again while preparing.
     */
    private boolean sourceSet;
    /**
     * Guards the player calls that are only valid after preparation and before release.
     */
    private boolean prepared;
    private int start;

    public VideoSurfaceView(Activity activity) {
        super(activity);
        getHolder().addCallback(this);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // start holds the last position asked for, even one given while preparing.
                player.seekTo(start);
                resume();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                removeCallbacks(tick);
                controller.state = PlaybackState.COMPLETED;
                controller.hide();
                completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                exitListener.onFinish();
                // Returning true marks the error handled, so MediaPlayer does not also report
                // completion.
                return true;
            }
        });
    }

    public void setController(VideoController controller) {
        this.controller = controller;
        controller.anchor = this;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        screenChangeListener = listener;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        closeListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Plays uri from position (ms); the file is opened once, later calls play on from position. */
    public void play(Uri uri, long position) {
        // Before preparation ends only this is updated: play(uri, 5000) then play(uri, 8000)
        // starts at 8000 ms once prepared.
        start = (int) position;
        if (prepared) {
            player.seekTo(start);
            resume();
        } else if (!sourceSet) {
            sourceSet = true;
            try {
                player.setDataSource(getContext(), uri);
                player.prepareAsync();
            } catch (IOException e) {
                exitListener.onFinish();
            }
        }
    }

    public void resume() {
        if (prepared) {
            player.start();
            controller.state = PlaybackState.PLAYING;
            controller.refresh();
            // Removing first keeps a single tick pending when resume is called while already
            // playing.
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        }
    }

    public void pause() {
        removeCallbacks(tick);
        if (prepared && player.isPlaying()) {
            player.pause();
            controller.state = PlaybackState.PAUSED;
        }
    }

    public void release() {
        removeCallbacks(tick);
        // Detached so surface callbacks no longer reach the released player.
        getHolder().removeCallback(this);
        // Cleared so getCurrentPosition and getDuration answer 0 instead of calling the released
        // player.
        prepared = false;
        player.release();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so the player must stop drawing on it.
        player.setDisplay(null);
    }
}

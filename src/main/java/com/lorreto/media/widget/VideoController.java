package com.lorreto.media.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alreza.huanle.R;
import com.lorreto.media.PlaybackState;
import com.lorreto.media.listener.OnControlListener;
import com.lorreto.media.model.VideoInfo;

/**
 * The bar over the video (title, length, full screen, close). It is a popup window of its own,
 * since the video surface is drawn above the screen's window.
 */
public class VideoController {
    /** A PlaybackState value, kept by the video view. */
    public int state = PlaybackState.IDLE;
    VideoSurfaceView anchor;
    private final Activity activity;
    private final PopupWindow bar;
    private final TextView title;
    private final TextView time;
    private ControllerCallback controllerCallback;
    private FullScreenCallback fullScreenCallback;
    private OnControlListener controlListener;
    private int mode;
    private boolean fullScreen;

    public VideoController(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.media_controller, null);
        title = view.findViewById(R.id.media_title);
        time = view.findViewById(R.id.media_time);
        view.findViewById(R.id.media_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if (fullScreen) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                fullScreenCallback.onFullScreenChanged(fullScreen);
            }
        });
        view.findViewById(R.id.media_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchor.closeListener.onCloseClicked();
            }
        });
        bar = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setControllerCallback(ControllerCallback callback) {
        controllerCallback = callback;
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        fullScreenCallback = callback;
    }

    public void setOnControlListener(OnControlListener listener) {
        controlListener = listener;
    }

    /** Length in seconds. */
    public void setDuration(int duration) {
        time.setText(activity.getString(R.string.media_seconds, duration));
    }

    public void setVideoInfo(VideoInfo info) {
        title.setText(info.getTitle());
    }

    /** Mode 1 shows the bar while the video plays; any other keeps it hidden. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Shows the bar again if the video plays in mode 1, once the video view is on screen. */
    public void refresh() {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (mode == 1 && state == PlaybackState.PLAYING && !bar.isShowing() && !activity.isFinishing()) {
                    bar.showAtLocation(anchor, Gravity.TOP, 0, 0);
                }
            }
        });
    }

    public void updateLayout() {
        bar.update();
    }

    public void hide() {
        bar.dismiss();
    }

    public void onStop() {
        hide();
    }

    public void release() {
        hide();
    }
}

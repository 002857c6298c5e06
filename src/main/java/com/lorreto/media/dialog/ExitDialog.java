/*
 * Pauses the video when shown and picks its two texts by progress: at least half watched gives the
 * succeed pair from the builder, else the plain pair. Continue and back both cancel, which resumes
 * the video; leave dismisses without resuming and hands on to the listener. setVideoView and
 * initView must come before bindData and show, which read the views and the video.
 */
package com.lorreto.media.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alreza.huanle.R;
import com.lorreto.media.ExitDialogListener;
import com.lorreto.media.widget.VideoSurfaceView;

/**
 * Asks before leaving the video: the video pauses while it shows; continue plays on, leave goes to
 * the listener. Once half of the video is watched it shows the "succeed" texts.
 */
public class ExitDialog extends Dialog {
    private final ExitDialogBuilder texts;
    private VideoSurfaceView videoView;
    private ExitDialogListener listener;
    private TextView message;
    private TextView detail;

    ExitDialog(Activity activity, ExitDialogBuilder texts) {
        super(activity);
        this.texts = texts;
    }

    public void setVideoView(VideoSurfaceView videoView) {
        this.videoView = videoView;
    }

    public void initView() {
        setContentView(R.layout.media_exit_dialog);
        message = findViewById(R.id.media_exit_message);
        detail = findViewById(R.id.media_exit_detail);
        findViewById(R.id.media_exit_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so the cancel listener resumes playback.
                cancel();
            }
        });
        findViewById(R.id.media_exit_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss skips the cancel listener, so the video stays paused while the listener
                // leaves.
                dismiss();
                listener.onExit();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                videoView.resume();
            }
        });
    }

    public void bindData() {
        long duration = videoView.getDuration();
        // With 60000 ms of length and 30000 played, 60000 >= 60000 gives the succeed texts; a
        // duration of 0, as before preparation, always gives the plain ones.
        boolean succeed = duration > 0 && videoView.getCurrentPosition() * 2 >= duration;
        message.setText(succeed ? texts.consumeSucceedDes : texts.consumeDes);
        detail.setText(succeed ? texts.cpSucceedDes : texts.cpDes);
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        videoView.pause();
        super.show();
    }
}

/*
 * Event that pairs an int progress with the video id it belongs to; both values are set in the
 * constructor and can be changed through setters.
 */
package com.alreza.event;

import com.alreza.basics.base.BaseBean;

public class UploadEvent extends BaseBean {
    /**
     * Both markers are negative, so a receiver can tell them apart from any progress value of zero
     * or more.
     */
    public static final int UPLOAD_ING = -1;
    public static final int UPLOAD_FAIL = -2;
    private int progress;
    private int videoId;

    public UploadEvent(int progress, int videoId) {
        this.progress = progress;
        this.videoId = videoId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}

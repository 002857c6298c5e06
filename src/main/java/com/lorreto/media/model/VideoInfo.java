package com.lorreto.media.model;

import java.io.Serializable;

/**
 * A play list's video: the file fileName in localDir, its size in pixels and length in seconds, an
 * optional zip of a local page and the URL opened afterwards ("@package" launches that app).
 */
public class VideoInfo implements Serializable {
    private String id;
    private String title;
    private String localDir;
    private String fileName;
    private int width;
    private int height;
    private int duration;
    private String zipPath;
    private String jumpUrl;
    private PlayLog playLog;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocalDir() {
        return localDir;
    }

    public String getFileName() {
        return fileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public PlayLog getPlayLog() {
        return playLog;
    }

    public void setPlayLog(PlayLog playLog) {
        this.playLog = playLog;
    }
}

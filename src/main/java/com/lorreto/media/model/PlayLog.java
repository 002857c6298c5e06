package com.lorreto.media.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * When a video started, how far it played and its length (ms), kept as JSON in DataCache.
 */
public class PlayLog implements Serializable {
    private long startTime;
    private ArrayList events;
    private int position;
    private int duration;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEvents(ArrayList events) {
        this.events = events;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

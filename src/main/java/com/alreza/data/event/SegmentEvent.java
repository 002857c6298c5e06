package com.alreza.data.event;

import com.alreza.basics.base.BaseBean;

/**
 * Posted when a web page links to a part of the app's home screen: the segment to show.
 */
public class SegmentEvent extends BaseBean {
    private final int segmentId;

    public SegmentEvent(int segmentId) {
        this.segmentId = segmentId;
    }

    public int getSegmentId() {
        return segmentId;
    }
}

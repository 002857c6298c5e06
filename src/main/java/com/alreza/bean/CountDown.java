package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A countdown's length time and the moment lastTime it was set.
 */
public class CountDown extends BaseBean {
    private long lastTime;
    private int time;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

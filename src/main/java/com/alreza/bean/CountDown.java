package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A countdown's length time and the moment lastTime it was set.
 */
public class CountDown extends BaseBean {
    private long lastTime;
    private int time;

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

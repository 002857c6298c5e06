package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A recorded game of a room: its name, date, picture hd and video address ve.
 */
public class VideoInfo extends BaseBean {
    private String na;
    private String dt;
    private String hd;
    private String ve;

    public String getNa() {
        return na;
    }

    public String getDt() {
        return dt;
    }

    public String getHd() {
        return hd;
    }

    public String getVe() {
        return ve;
    }
}

package com.alreza.data.entity;

import com.alreza.basics.base.BaseBean;

/**
 * A room's state as polled: id, status, rooms in all tl and free rooms itl.
 */
public class RoomStatus extends BaseBean {
    private String id;
    private int status;
    private int tl;
    private int itl;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getTl() {
        return tl;
    }

    public int getItl() {
        return itl;
    }
}

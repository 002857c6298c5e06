package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A room of the room screen's strip of other rooms: id, status (1 playing, 4 free) and cover.
 */
public class RoomSummary extends BaseBean {
    private String id;
    private int status;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

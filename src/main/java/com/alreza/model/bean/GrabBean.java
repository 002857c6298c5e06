package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A caught doll or a game played: id, doll name nm, picture img, time dt and aStat, 1 once appealed.
 */
public class GrabBean extends BaseBean {
    private String id;
    private String nm;
    private String img;
    private String dt;
    private int aStat;

    public String getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getDt() {
        return dt;
    }

    public int getaStat() {
        return aStat;
    }

    public void setaStat(int aStat) {
        this.aStat = aStat;
    }
}

package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A doll kept for the user: id, name nm, picture img and sd, 0 when it cannot be shipped.
 */
public class DollBean extends BaseBean {
    private String id;
    private String nm;
    private String img;
    private int sd;

    public String getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public int getSd() {
        return sd;
    }
}

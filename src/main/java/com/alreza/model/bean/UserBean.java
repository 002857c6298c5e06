package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * Another player, as the ranking shows them: id, name na, avatar hd and dolls caught nu.
 */
public class UserBean extends BaseBean {
    private long id;
    private String na;
    private String hd;
    private int nu;

    public long getId() {
        return id;
    }

    public String getNa() {
        return na;
    }

    public String getHd() {
        return hd;
    }

    public int getNu() {
        return nu;
    }
}

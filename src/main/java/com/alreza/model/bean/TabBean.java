package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A tab of the main screen: its name nm, type tp (2 ranking, else rooms), db 1 when it shows the
 * banner, and lk, the room group it lists.
 */
public class TabBean extends BaseBean {
    private String nm;
    private int tp;
    private int db;
    private String lk;

    public String getNm() {
        return nm;
    }

    public int getTp() {
        return tp;
    }

    public int getDb() {
        return db;
    }

    public String getLk() {
        return lk;
    }
}

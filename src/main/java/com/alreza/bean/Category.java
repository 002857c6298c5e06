package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * One entry of the flat city list: its id, its parent's id pd ("0" for the root) and its name nm.
 */
public class Category extends BaseBean {
    private String id;
    private String pd;
    private String nm;

    public String getId() {
        return id;
    }

    public String getPd() {
        return pd;
    }

    public String getNm() {
        return nm;
    }
}

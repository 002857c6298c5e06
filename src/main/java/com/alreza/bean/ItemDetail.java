/*
 * Bean holding three strings, dt, lo and de, each with a plain getter and setter; all are null
 * until set.
 */
package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

public class ItemDetail extends BaseBean {
    private String dt;
    private String lo;
    private String de;

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }
}

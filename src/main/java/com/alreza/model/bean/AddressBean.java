package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A delivery address: id (null until saved), receiver nm, phone ph, address ad and df, 1 for the
 * default one.
 */
public class AddressBean extends BaseBean {
    private String id;
    private String nm;
    private String ph;
    private String ad;
    private int df;

    public String getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getDf() {
        return df;
    }

    public void setDf(int df) {
        this.df = df;
    }
}

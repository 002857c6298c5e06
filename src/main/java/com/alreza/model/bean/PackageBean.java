package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A shipment: the dolls nm, the address ad and the courier's number od, empty until it is sent.
 */
public class PackageBean extends BaseBean {
    private String nm;
    private String ad;
    private String od;

    public String getNm() {
        return nm;
    }

    public String getAd() {
        return ad;
    }

    public String getOd() {
        return od;
    }
}

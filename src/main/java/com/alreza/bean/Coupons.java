package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A voucher, carried by CouponsEvent: its name nm, type tp (1 cannot be chosen for a payment) and en,
 * whether it may be used.
 */
public class Coupons extends BaseBean {
    private String nm;
    private int tp;
    private boolean en;

    public String getNm() {
        return nm;
    }

    public int getTp() {
        return tp;
    }

    public boolean getEn() {
        return en;
    }
}

package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A voucher: its name nm, type tp (1 cannot be chosen for a payment) and en, whether it may be used.
 */
public class VoucherBean extends BaseBean {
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

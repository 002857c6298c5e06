package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A doll offered for coins: id, name nm and the coins co it is worth.
 */
public class ExchangeBean extends BaseBean {
    private String id;
    private String nm;
    private int co;

    public String getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public int getCo() {
        return co;
    }
}

package com.alreza.model.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A recharge offer: id, price pr in yuan and the coins co it buys.
 */
public class RemitBean extends BaseBean {
    private String id;
    private int pr;
    private int co;

    public String getId() {
        return id;
    }

    public int getPr() {
        return pr;
    }

    public int getCo() {
        return co;
    }
}

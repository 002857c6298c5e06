package com.alreza.data.bean;

import com.alreza.basics.base.BaseBean;

/**
 * What a submitted ad earned: p points, and the user's new ad count wa.
 */
public class AdReward extends BaseBean {
    private int p;
    private int wa;

    public int getP() {
        return p;
    }

    public int getWa() {
        return wa;
    }
}

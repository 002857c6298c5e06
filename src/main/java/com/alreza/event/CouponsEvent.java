/*
 * Event object carrying one Coupons bean, given at construction and replaceable through the
 * setter; the getter returns that same reference.
 */
package com.alreza.event;

import com.alreza.basics.base.BaseBean;
import com.alreza.bean.Coupons;

public class CouponsEvent extends BaseBean {
    private Coupons couponsBean;

    public CouponsEvent(Coupons couponsBean) {
        this.couponsBean = couponsBean;
    }

    public Coupons getCouponsBean() {
        return couponsBean;
    }

    public void setCouponsBean(Coupons couponsBean) {
        this.couponsBean = couponsBean;
    }
}

package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A game coupon, carried by CouponsEvent.
 */
public class Coupons extends BaseBean {
}

package com.alreza.data.event;

import com.alreza.basics.base.BaseBean;

/**
 * Posted when the user's coins changed.
 */
public class CoinChangeEvent extends BaseBean {
}

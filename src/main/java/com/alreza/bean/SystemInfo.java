package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A system notice, carried by SystemEvent.
 */
public class SystemInfo extends BaseBean {
}

package com.alreza.data.event;

import com.alreza.basics.base.BaseBean;

/**
 * Posted when an update check's answer has been shown or nothing is newer: the update red dot goes.
 */
public class UpdateEvent extends BaseBean {
}

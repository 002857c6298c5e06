package com.alreza.data.event;

import com.alreza.basics.base.BaseBean;

/**
 * Asks the task center to load the user's points again.
 */
public class TaskRefreshEvent extends BaseBean {
}

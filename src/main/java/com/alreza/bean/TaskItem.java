package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * One line of a reward envelope: ti says what was given or what to do for it.
 */
public class TaskItem extends BaseBean {
    private String ti;

    public String getTi() {
        return ti;
    }
}

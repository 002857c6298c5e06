package com.alreza.data.bean;

import com.alreza.basics.base.BaseBean;

/**
 * An ad the server hands out for a task: aid names it (and its video placement) when it is submitted.
 */
public class AdInfo extends BaseBean {
    private String aid;

    public String getAid() {
        return aid;
    }
}
